// Stand-in for rootsoft's PDFWriter B4A library: one page drawn with OpenPDF (Android's PdfDocument has no
// native side under Robolectric). ConverseDocument raises <event>_ConversionDone(content), the PDF's bytes as an
// ISO-8859-1 string, which outputToFile writes, before it returns (registro reads the event's outcome right after). Coordinates are PDF points from the page's lower left corner.
package com.rootsoft.pdfwriter;

import android.graphics.Bitmap;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import anywheresoftware.b4a.BA;

public class myPDFWriter {
    private BA ba;
    private String eventName;
    private Document document;
    private PdfContentByte page;
    private ByteArrayOutputStream pdf;
    private BaseFont font;

    public void Initialize(BA ba, String eventName, int width, int height) throws Exception {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        pdf = new ByteArrayOutputStream();
        document = new Document(new Rectangle(width, height), 0, 0, 0, 0);
        PdfWriter writer = PdfWriter.getInstance(document, pdf);
        document.open();
        page = writer.getDirectContent();
        font = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, false);
    }

    /** One of the 14 standard fonts by name, e.g. "Courier-Bold" (the subtype is always "Type1"). */
    public void setFont(String subtype, String baseFont) throws Exception {
        font = BaseFont.createFont(baseFont, BaseFont.CP1252, false);
    }

    public void addImage2(int x, int y, int width, int height, Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] rgb = new byte[w * h * 3];
        for (int i = 0; i < argb.length; i++) {
            rgb[3 * i] = (byte) (argb[i] >> 16);
            rgb[3 * i + 1] = (byte) (argb[i] >> 8);
            rgb[3 * i + 2] = (byte) argb[i];
        }
        Image image = Image.getInstance(w, h, 3, 8, rgb);
        image.scaleAbsolute(width, height);
        image.setAbsolutePosition(x, y);
        page.addImage(image);
    }

    /** x, y: the start of the text's baseline. */
    public void addText(int x, int y, int size, String text) {
        page.beginText();
        page.setFontAndSize(font, size);
        page.setTextMatrix(x, y);
        page.showText(text);
        page.endText();
    }

    public void ConverseDocument() {
        document.close();
        String content = new String(pdf.toByteArray(), StandardCharsets.ISO_8859_1);
        ba.raiseEvent(this, eventName + "_conversiondone", content);
    }

    public void outputToFile(String dir, String fileName, String content, String encoding) throws IOException {
        try (FileOutputStream f = new FileOutputStream(new File(dir, fileName))) {
            f.write(content.getBytes(encoding));
        }
    }
}
