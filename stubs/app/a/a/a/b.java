package a.a.a;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Stand-in for the QR code generator library the app calls under the name a.a.a.b (a QR encoder
 * built from the data, an extra-data Bundle, a content type and a size in pixels); no registry
 * serves it. Only what the app calls is here: the constructor and a(), which draws the code as a
 * square bitmap. The encoding itself is done by zxing core.
 */
public class b {

    /** The content type for plain text, the only type the app uses. */
    public static final String TEXT_TYPE = "TEXT_TYPE";

    private final String data;
    private final String type;
    private final int dimension;

    public b(String data, Bundle bundle, String type, int dimension) {
        this.data = data;
        this.type = type;
        this.dimension = dimension;
    }

    /**
     * Encodes the text as a QR code of dimension x dimension pixels, black modules on white.
     */
    public Bitmap a() throws WriterException {
        if (!TEXT_TYPE.equals(type)) {
            throw new WriterException("Unsupported content type: " + type);
        }
        BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, dimension, dimension);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
