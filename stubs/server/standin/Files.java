/*
 * Part of the stand-in backend (see Backend): takes the files the app uploads (uploadApi.php, field imgFile;
 * answers the saved path as "url") and serves them at /static/<that path>, the way the app builds its image and
 * media URLs (BaseContent.getCompleteImageUrl).
 */
package standin;

import com.alibaba.fastjson.JSONObject;

final class Files {

    private Files() {
    }

    static void register(Backend backend) {
        backend.onPath("/kindeditor/php/uploadApi.php", req -> {
            byte[] data = req.files.get("imgFile");
            if (data == null || data.length == 0) {
                return Backend.Answers.fail("1", "请选择文件");
            }
            JSONObject answer = Backend.Answers.ok("", "上传成功");
            answer.put("url", backend.store.saveFile(req.fileNames.get("imgFile"), data));
            return answer;
        });
        // A missing file answers null: HTTP 404.
        backend.onPath("/static/", req -> backend.store.file(req.path.substring("/static".length())));
    }
}
