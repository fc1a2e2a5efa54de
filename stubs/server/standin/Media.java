package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.StandIn.Reply;
import standin.StandIn.Req;

/**
 * Files on any host: uploaded avatars as stored, and made on request a plain one-colour PNG for any
 * other picture path, a one-page PDF for any .pdf path, and a small package file for any .apk path.
 */
final class Media {
	/** Uploaded files by path. */
	static final Map<String, byte[]> stored = new HashMap<>();

	private Media() {
	}

	static Object handle(Req r) {
		byte[] b = stored.get(r.path);
		String lower = r.path.toLowerCase();
		if (b != null) {
			return new Reply(200, lower.endsWith(".png") ? "image/png" : "image/jpeg", b);
		}
		if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
			return new Reply(200, "image/png", png(r.path));
		}
		if (lower.endsWith(".pdf")) {
			return new Reply(200, "application/pdf", pdf(r.path.substring(r.path.lastIndexOf('/') + 1)));
		}
		if (lower.endsWith(".apk")) {
			return new Reply(200, "application/vnd.android.package-archive", ("stand-in package " + r.path).getBytes(StandardCharsets.UTF_8));
		}
		return null;
	}

	/** 40 x 40, in a colour taken from the path, so that different pictures differ. */
	static byte[] png(String path) {
		int rgb = path.hashCode() & 0xffffff | 0x404040;
		BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 40; y++) {
			for (int x = 0; x < 40; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// no file cache: it would register a shutdown hook, refused while the JVM exits
			ImageIO.setUseCache(false);
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** A one-page PDF that shows its name. */
	static byte[] pdf(String title) {
		String text = title.replaceAll("[^A-Za-z0-9_.-]", "_");
		String stream = "BT /F1 12 Tf 40 780 Td (" + text + ") Tj ET";
		String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
		StringBuilder b = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[objs.length];
		for (int i = 0; i < objs.length; i++) {
			offsets[i] = b.length();
			b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
		}
		int xref = b.length();
		b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
		for (int o : offsets) {
			b.append(String.format("%010d 00000 n \n", o));
		}
		b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return b.toString().getBytes(StandardCharsets.US_ASCII);
	}
}
