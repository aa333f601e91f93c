// Stands in for the app's backend (part of the stand-in server): uploads (FileApi's multipart
// Upload calls) and the files the app downloads from uploads/images|videos|sounds|files/<name>
// (Configuration.SERVER_*_CATEGORY, util/ServerUrlBuilder.kt). Files are kept in memory. The
// admin's art named in the data file (brand image, watermark, product and post pictures and videos, the
// terms PDF) has no source here, so the server draws it: a plain PNG in one colour, a one-page PDF,
// an MP4 file with no tracks.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

final class Files {

    static final String IMAGES = "images";
    static final String VIDEOS = "videos";
    static final String SOUNDS = "sounds";
    static final String FILES = "files";

    private static final class Stored {
        final byte[] bytes;
        final String contentType;

        Stored(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    private final Store store;
    private final Map<String, Map<String, Stored>> folders = new HashMap<>();

    Files(Store store) {
        this.store = store;
        for (String folder : new String[]{IMAGES, VIDEOS, SOUNDS, FILES}) folders.put(folder, new HashMap<>());
    }

    void routes(Router r) {
        r.post("Upload", c -> upload(c, IMAGES));
        r.post("Upload/Video", c -> upload(c, VIDEOS));
        r.post("Upload/File", c -> upload(c, FILES));
        r.post("Upload/Sound", c -> upload(c, SOUNDS));
        r.get("uploads/{folder}/{name}", this::download);
    }

    boolean exists(String folder, String name) {
        return name != null && folders.containsKey(folder) && folders.get(folder).containsKey(name);
    }

    /**
     * Attachments a client sends (the app's ServerAttachment JSON): each must be a file the server
     * holds in the folder of its type, or a hosted video link.
     */
    JsonArray attachments(JsonArray sent) {
        JsonArray attachments = new JsonArray();
        for (JsonElement e : sent) {
            if (e.isJsonNull()) continue;
            JsonObject a = e.getAsJsonObject();
            int type = Json.num(a, "type", 0);
            String folder = type == 1 ? VIDEOS : type == 4 ? SOUNDS : type == 5 ? FILES : IMAGES;
            boolean ok = type == 2 || type == 3 ? Json.str(a, "url") != null : exists(folder, Json.str(a, "fileName"));
            if (!ok) throw ApiError.bad("FILE_IS_NOT_SUPPORTED");
            attachments.add(a.deepCopy());
        }
        return attachments;
    }

    /**
     * The attachments as the server sends them: a picture, or a video by its preview, carries its
     * mediaSize (the app sizes a post's media from it), read from the stored file.
     */
    JsonArray withMediaSizes(JsonArray attachments) {
        JsonArray out = new JsonArray();
        for (JsonElement e : attachments) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            int type = Json.num(a, "type", 0);
            int[] size = imageSize(type == 0 ? Json.str(a, "fileName") : type == 1 ? Json.str(a, "thumbnail") : null);
            if (!Json.has(a, "mediaSize") && size != null) a.add("mediaSize", Json.obj("width", size[0], "height", size[1]));
            out.add(a);
        }
        return out;
    }

    private int[] imageSize(String name) {
        if (!exists(IMAGES, name)) return null;
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(folders.get(IMAGES).get(name).bytes));
            return image == null ? null : new int[]{image.getWidth(), image.getHeight()};
        } catch (IOException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ upload and download

    /** Answers the app's List<UploadedFileModel>: fileName, thumbnail, displayName. */
    private JsonElement upload(Call c, String folder) {
        c.requireUser();
        List<JsonObject> uploaded = new ArrayList<>();
        for (Call.Part part : c.parts()) {
            if (part.fileName == null) continue;
            String extension = extension(part.fileName);
            if (folder.equals(IMAGES) && !extension.matches("png|jpe?g|gif|webp|bmp")) {
                throw ApiError.bad("SELECTED_TYPE_OF_FILE_IS_NOT_ALLOWED");
            }
            String name = UUID.randomUUID() + (extension.isEmpty() ? "" : "." + extension);
            folders.get(folder).put(name, new Stored(part.bytes, contentType(name, part.contentType)));
            String thumbnail = null;
            if (folder.equals(IMAGES)) {
                thumbnail = name;
            } else if (folder.equals(VIDEOS)) {
                // No video decoder here: the preview is a plain picture stored beside the video
                thumbnail = name.replaceAll("\\.[^.]*$", "") + "_thumb.png";
                folders.get(IMAGES).put(thumbnail, new Stored(png(thumbnail, 320, 180), "image/png"));
            }
            uploaded.add(Json.obj("fileName", name, "thumbnail", thumbnail, "displayName", part.fileName));
        }
        if (uploaded.isEmpty()) throw ApiError.bad("ERROR_NO_FILE");
        return Json.arr(uploaded);
    }

    private MockResponse download(Call c) {
        Map<String, Stored> folder = folders.get(c.param("folder").toLowerCase(Locale.US));
        Stored file = folder == null ? null : folder.get(c.param("name"));
        if (file == null) throw ApiError.notFound("FILE");
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", file.contentType)
                .setBody(new Buffer().write(file.bytes));
    }

    private static String extension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
    }

    private static String contentType(String name, String sent) {
        switch (extension(name)) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "mp4": return "video/mp4";
            case "3gp": return "video/3gpp";
            case "m4a": return "audio/mp4";
            case "mp3": return "audio/mpeg";
            case "aac": return "audio/aac";
            case "pdf": return "application/pdf";
            default: return sent != null && !sent.startsWith("multipart") ? sent : "application/octet-stream";
        }
    }

    // ------------------------------------------------------------------ the admin's art

    /** Draws every picture and PDF the data file names (any string value "name.png|jpg|jpeg|pdf"). */
    void createDataFiles(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) createDataFiles(entry.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) createDataFiles(item);
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String name = e.getAsString();
            if (!name.matches("[\\w\\-]+\\.(png|jpg|jpeg|pdf|mp4)")) return;
            if (name.endsWith(".mp4")) {
                // No video encoder here: a file of the MP4 kind with no tracks
                folders.get(VIDEOS).put(name, new Stored(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm',
                        0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'}, "video/mp4"));
            } else if (name.endsWith(".pdf")) {
                folders.get(FILES).put(name, new Stored(pdf(name.replace(".pdf", "").replace('_', ' ')), "application/pdf"));
            } else {
                // The stored bytes are PNG whatever the name says; image decoders go by content
                folders.get(IMAGES).put(name, new Stored(png(name, 480, 320), "image/png"));
            }
        }
    }

    /** A PNG of one colour (picked from the name), width x height. */
    static byte[] png(String seed, int width, int height) {
        int hash = seed.hashCode();
        int rgb = ((96 + (hash & 0x7f)) << 16) | ((96 + ((hash >> 8) & 0x7f)) << 8) | (96 + ((hash >> 16) & 0x7f));
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        while (!deflater.finished()) compressed.write(chunk, 0, deflater.deflate(chunk));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", compressed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        d.write(typeBytes);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** A one-page PDF showing title. */
    static byte[] pdf(String title) {
        String text = title.replace("\\", "").replace("(", "").replace(")", "");
        String stream = "BT /F1 18 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
