/*
 * Logs in as member 27 and opens InviteFriendActivity. The test reads the QR code bitmap, decodes
 * it with ZXing and checks that the invite link carries inviter=27. It then saves a screenshot
 * through the share dialog and checks that the picture file is not empty.
 */
package com.zalbero.qilv.activity.mine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The invite screen shows the user's invite link as a QR code and saves a picture of itself. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {

    @Test
    public void theQrCodeCarriesTheInviteLink() throws Exception {
        StandIn.backend();
        // The member id "27" logged in here is the inviter value expected in the decoded link.
        StandIn.loggedIn("27", "uuid-27");
        Activity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.invite_qrcode)).getDrawable()).getBitmap();
        // The bitmap is copied into an int array of ARGB pixels, the form RGBLuminanceSource
        // takes.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("http://app.service-host.example/api.php?m=h5&type=5&inviter=27", text);

        // The screenshot of the screen is saved as a picture.
        invite.findViewById(R.id.share_qrcode).performClick();
        // The save button is in the dialog the share click opens, so it is found through the
        // latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_img).performClick();
        assertEquals("保存图片成功", StandIn.lastToast());
        // The picture is written under the qilv folder of external storage, and a non-empty file
        // shows the save succeeded.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "qilv/invite.JPEG").length() > 0);
    }
}
