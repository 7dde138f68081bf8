package backend;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The files served under /files/&lt;name&gt;. Uploaded files are kept in memory under the name the
 * server gave them. Any other name is generated from its extension: .png/.jpg a solid-colour picture
 * (the colour follows from the name), .pdf a one-page PDF, .wav a short tone, .mp4/.3gp a tiny
 * placeholder. Nothing is read from disk.
 */
final class Media {

    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, byte[]> generated = new ConcurrentHashMap<>();
    private int uploadCount;

    /** Keeps an upload and returns its file name (unique; keeps the original extension). */
    synchronized String store(String prefix, Form.Upload up) {
        String ext = extension(up.fileName);
        if (!ext.matches("png|jpg|jpeg|gif|pdf|wav|mp3|mp4")) ext = "jpg";
        String name = prefix + "_" + (++uploadCount) + "." + ext;
        uploads.put(name, up.bytes);
        return name;
    }

    /** The bytes of a file, or null when the name has no known kind. */
    byte[] get(String name) {
        byte[] b = uploads.get(name);
        if (b != null) return b;
        if (!name.matches("[A-Za-z0-9._-]+")) return null;
        return generated.computeIfAbsent(name, Media::generate);
    }

    static String contentType(String name) {
        switch (extension(name)) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "pdf": return "application/pdf";
            case "wav": return "audio/wav";
            case "mp3": return "audio/mpeg";
            case "mp4": return "video/mp4";
            case "3gp": return "video/3gpp";
            default: return "application/octet-stream";
        }
    }

    static String extension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    private static byte[] generate(String name) {
        switch (extension(name)) {
            case "png": return image(name, "png");
            case "jpg": case "jpeg": return image(name, "jpg");
            case "pdf": return pdf(name);
            case "wav": return wav(name);
            case "mp4": case "3gp": return video(name);
            default: return null;
        }
    }

    /** A plain picture in one colour derived from the name. */
    private static byte[] image(String name, String format) {
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A minimal valid one-page PDF that prints the file name. */
    private static byte[] pdf(String name) {
        String text = name.replaceAll("[()\\\\]", "");
        String stream = "BT /F1 18 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
           .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** One second of a quiet sine tone, 8 kHz 8-bit mono PCM; the pitch follows from the name. */
    private static byte[] wav(String name) {
        int rate = 8000, n = rate;
        double hz = 330 + Math.floorMod(name.hashCode(), 400);
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
         .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 40 * Math.sin(2 * Math.PI * hz * i / rate)));
        return b.array();
    }

    /** A placeholder video: just an ISO-BMFF "ftyp" box and an empty "free" box. */
    private static byte[] video(String name) {
        ByteBuffer b = ByteBuffer.allocate(32).order(ByteOrder.BIG_ENDIAN);
        b.putInt(24).put("ftyp".getBytes(StandardCharsets.US_ASCII)).put("isom".getBytes(StandardCharsets.US_ASCII))
         .putInt(512).put("isom".getBytes(StandardCharsets.US_ASCII)).put("mp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(8).put("free".getBytes(StandardCharsets.US_ASCII));
        return b.array();
    }
}
