// Stand-in for rootsoft's PDFWriter B4A library: the paper sizes (the app only creates one).
package com.rootsoft.pdfwriter;

public class PaperSize {
}
