package jp.co.dradania.vx.framework.device.lineprintertools;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.nio.charset.Charset;
import java.util.EnumMap;
import java.util.Map;

/**
 * QRコードのラスターイメージ作成.
 * <p>
 * コンバータは印字データを受け取る前にバッファの大きさを求める (getBufSize) ため、
 * シンボルの大きさはデータによらず固定する: 型番 6 (41x41 セル) に 4 セルのクワイエットゾーンを
 * 四方に付けた 49x49 セル。各セルは cell x cell ドット (1..7)。
 * 誤り訂正レベルはデータが入る範囲で高いものを選ぶ (H, Q, M, L の順)。入らないデータ
 * (L で 134 バイトを超えるもの) は白紙のラスターになる。
 * イメージは 1 ドット 1 ビット、上位ビットが左、行の順に並ぶ。
 * 文字列は Encoding の文字コードで符号化し、ISO-8859-1 以外は ECI で示す。
 */
public class QREncode {
    /** シンボルの型番 */
    private static final int QR_VERSION = 6;
    /** シンボルのセル数 (一辺) */
    private static final int QR_MODULES = 17 + 4 * QR_VERSION;
    /** クワイエットゾーンのセル数 */
    private static final int QUIET_ZONE = 4;
    /** 中央寄せの基準とする印字幅 (ドット, 58mm 紙) */
    private static final int PRINT_WIDTH = 384;
    /** セルの最大ドット数 (ラスターが印字幅に収まる大きさ) */
    private static final int MAX_CELL = PRINT_WIDTH / (QR_MODULES + 2 * QUIET_ZONE);

    /**
     * Levels are tried in this order, so the strongest correction that still fits version 6 is
     * used.
     */
    private static final ErrorCorrectionLevel[] EC_LEVELS = {
            ErrorCorrectionLevel.H, ErrorCorrectionLevel.Q, ErrorCorrectionLevel.M, ErrorCorrectionLevel.L,
    };

    private final Encoding mEncoding;

    /**
     * コンストラクタ
     * @param encoding 文字コード変換 (コンバータのもの)
     */
    public QREncode(Encoding encoding) {
        mEncoding = encoding;
    }

    /** セルのドット数 (1..MAX_CELL) */
    private static int cellDots(int cell) {
        // Clamps to 1..7 because 384 / 49 rounds down to 7; for example, 0 becomes 1 and 10
        // becomes 7.
        return Math.max(1, Math.min(cell, MAX_CELL));
    }

    /** ラスターの一辺のドット数 */
    private static int sideDots(int cell) {
        return (QR_MODULES + 2 * QUIET_ZONE) * cellDots(cell);
    }

    /**
     * ラスターイメージのバッファサイズを求める.
     * @param cell セルのドット数
     * @param outBytesPerLine [0] に1ラインのバイト数を返す
     * @param outRasterLines [0] にライン数を返す
     * @return バッファのバイト数
     */
    public int getBufSize(int cell, int[] outBytesPerLine, int[] outRasterLines) {
        int side = sideDots(cell);
        // For example, cell 3 gives 49 x 3 = 147 dots a side, 19 bytes a line and 2793 bytes in
        // all.
        int bytesPerLine = (side + 7) / 8;
        outBytesPerLine[0] = bytesPerLine;
        outRasterLines[0] = side;
        return bytesPerLine * side;
    }

    /**
     * QRコードをラスターイメージに展開する.
     * @param data 印字データ
     * @param buf getBufSize で求めた大きさのバッファ
     * @param cell セルのドット数
     */
    public void DevelopQRCode(String data, byte[] buf, int cell) {
        // Only dark bits are set, so buf must come in zeroed; with no matrix it stays blank.
        ByteMatrix matrix = encode(data);
        if (matrix == null) {
            return;
        }
        int dots = cellDots(cell);
        int bytesPerLine = (sideDots(cell) + 7) / 8;
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y) != 1) {
                    continue;
                }
                for (int dy = 0; dy < dots; dy++) {
                    // This is the byte offset of the dot row; the quiet zone shifts the symbol by
                    // 4 cells in both directions.
                    int row = ((QUIET_ZONE + y) * dots + dy) * bytesPerLine;
                    for (int dx = 0; dx < dots; dx++) {
                        int col = (QUIET_ZONE + x) * dots + dx;
                        buf[row + col / 8] |= (byte) (0x80 >> (col % 8));
                    }
                }
            }
        }
    }

    /**
     * ラスターを 58mm 紙の印字幅の中央に置く水平位置 (ESC $ nL nH の nL).
     * @param cell セルのドット数
     * @return ドット位置
     */
    public int getLeftMergin(int cell) {
        // For example, cell 3 gives (384 - 147) / 2 = 118 and cell 7 gives (384 - 343) / 2 = 20.
        return Math.max(0, (PRINT_WIDTH - sideDots(cell)) / 2);
    }

    private ByteMatrix encode(String data) {
        if (data == null || data.length() == 0) {
            return null;
        }
        String charset = "UTF-8";
        try {
            // UTF-8 is used unless the converter's charset name is known to this runtime; an
            // illegal name throws and also leaves UTF-8.
            if (mEncoding != null && Charset.isSupported(mEncoding.getCharsetName())) {
                charset = mEncoding.getCharsetName();
            }
        } catch (IllegalArgumentException e) {
            // 文字コード名が不正な場合は UTF-8
        }
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, charset);
        hints.put(EncodeHintType.QR_VERSION, QR_VERSION);
        for (ErrorCorrectionLevel level : EC_LEVELS) {
            try {
                return Encoder.encode(data, level, hints).getMatrix();
            } catch (WriterException e) {
                // 入らない場合は次の誤り訂正レベル
            }
        }
        // Reached when no correction level can hold the data at version 6.
        return null;
    }
}
