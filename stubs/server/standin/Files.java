/*
 * Part of the stand-in backend (see Backend): serves the files the app uploaded, at /static/<path they were
 * saved under>, the way the app builds its image and media URLs (BaseContent.getCompleteImageUrl).
 */
package standin;

final class Files {

    private Files() {
    }

    static void register(Backend backend) {
        backend.onPath("/static/", req -> {
            byte[] data = backend.store.file(req.path.substring("/static".length()));
            return data != null ? data : Backend.Answers.fail("404", "no such file");
        });
    }
}
