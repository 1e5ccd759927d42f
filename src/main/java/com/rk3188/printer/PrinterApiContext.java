/*
 * Declares the operations of the board's receipt printer. They cover opening and closing it,
 * feeding lines, printing raw bytes or strings, setting line spacing, character pages, print
 * modes, tabs, margins and white print, printing 1D and 2D barcodes and bitmaps, cutting paper,
 * and opening and querying the cash drawer. Every method except getSdkVersion reports its outcome
 * as an int.
 */
package com.rk3188.printer;

import android.graphics.Bitmap;

/**
 * 打印机接口 (printer API of the RK3188 POS board).
 * 返回 0 表示成功 (0 means success); 100 means the printer is not open.
 */
public interface PrinterApiContext {

	int open();

	int close();

	int feedLines(int row);

	int printData(byte[] data, int nLength);

	int printData(String data);

	int sendAndReceiveCommand(byte[] cmdSend, int sendLength, byte[] cmdReceive);

	int initPrinter();

	int setLinespace(int pixels);

	int setDefaultLinespace();

	int setActivatePanel(int panel);

	int setCharacterCode(int pageNum);

	int horizontalTab();

	int setPrintMode(byte mode);

	int setHorizontalAnchorPoints(byte[] columns);

	int setBarcodeHeight(int height);

	int setBarcodeWidth(int width);

	int setHRI(int position);

	int printBarcode(int type, byte[] data);

	int print2DBarcode(int type, int vertical, int level, int width, byte[] data);

	int setWhitePrint(int state);

	int setLeftMargin(int leftPositon);

	int setPrintAreaWidth(int width);

	int printImage(Bitmap bitmap);

	int openCashDrawer();

	int cutPaper();

	int IsCashDrawerOpen();

	String getSdkVersion();
}
