// Stand-in for rootsoft's PDFWriter B4A library: the standard fonts (the app only creates one).
package com.rootsoft.pdfwriter;

public class StandardFonts {
}
