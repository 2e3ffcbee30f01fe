/* Stand-in for ShareSDK 3.x (cn.sharesdk.framework.Platform): a plain stand-in for the share and
   third-party sign-in service, which is not rebuilt. Nothing is sent anywhere: share() records the
   parameters and reports success, and sign-in hands back a user derived from the platform name. */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Locale;

/**
 * One share / sign-in target. Results reach the listener on the main looper, as from the service.
 */
public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_FILE = 8;

    /** Action codes handed to {@link PlatformActionListener#onComplete}. */
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;
    private ShareParams lastShareParams;

    protected Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Records a copy of the parameters (readable with {@link #getLastShareParams()}) and reports success. */
    public void share(ShareParams params) {
        // Nothing is sent and success is always reported. Real ShareSDK sends the share and may
        // report an error or a cancel instead.
        lastShareParams = new ShareParams(params);
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    /** The parameters of the last share, or null if nothing was shared on this platform. */
    public ShareParams getLastShareParams() {
        return lastShareParams;
    }

    /** Signs in: the user id, name and icon are derived from the platform name. */
    public void authorize() {
        signIn();
        complete(ACTION_AUTHORIZING, new HashMap<String, Object>());
    }

    /** Signs in if needed and reports the user's profile. */
    public void showUser(String account) {
        signIn();
        HashMap<String, Object> res = new HashMap<>();
        res.put("id", db.getUserId());
        res.put("nickname", db.getUserName());
        res.put("icon", db.getUserIcon());
        complete(ACTION_USER_INFOR, res);
    }

    /**
     * A fixed user built from the platform name replaces the real sign-in, which goes through the
     * platform's own authorization.
     */
    private void signIn() {
        String key = name.toLowerCase(Locale.US);
        db.setUser(key + "-openid", name + " user", "http://avatar." + key + ".example/openid.png");
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    /**
     * What to share. One instance may be reused for several shares.
     */
    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String site;
        private String siteUrl;
        private String text;
        private String imageUrl;
        private String url;
        private Bitmap imageData;
        private int shareType;
        private String filePath;

        public ShareParams() {
        }

        ShareParams(ShareParams other) {
            title = other.title;
            titleUrl = other.titleUrl;
            site = other.site;
            siteUrl = other.siteUrl;
            text = other.text;
            imageUrl = other.imageUrl;
            url = other.url;
            imageData = other.imageData;
            shareType = other.shareType;
            filePath = other.filePath;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getSite() {
            return site;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public String getSiteUrl() {
            return siteUrl;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
    }
}
