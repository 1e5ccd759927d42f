package jp.co.dradania.vx.framework.device.lineprintertools;

import java.util.ArrayList;
import java.util.List;

/**
 * LAN接続のプリンタを検索するクラスです.
 * 検索の手順 (プリンタが答える探索パケット) はこのソースにないため、見つかるプリンタはありません。
 * LAN プリンタは IP アドレスとポートを指定してデバイスを作成してください。
 */
public class NetworkPrinterInfo {

    public NetworkPrinterInfo() {
    }

    /**
     * 接続されているプリンタを検索するメソッドです。
     *
     * @return 検索したプリンタ情報 (常に空)
     */
    public List<PrinterInfo> search() {
        // A fresh list on each call, so callers may change it without affecting later results.
        return new ArrayList<PrinterInfo>();
    }
}
