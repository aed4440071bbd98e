package com.alreza.data.message;

/**
 * A message of the room chat, sent as JSON text: pt_k_m is its type (1 text, 2 notice,
 * 3 danmu, 4 styled danmu) and pt_k_t its text.
 */
public class ImMessage {

    private int pt_k_m;
    private String pt_k_t;

    public ImMessage() {
    }

    public ImMessage(int pt_k_m, String pt_k_t) {
        this.pt_k_m = pt_k_m;
        this.pt_k_t = pt_k_t;
    }

    public int getPt_k_m() {
        return pt_k_m;
    }

    public void setPt_k_m(int pt_k_m) {
        this.pt_k_m = pt_k_m;
    }

    public String getPt_k_t() {
        return pt_k_t;
    }

    public void setPt_k_t(String pt_k_t) {
        this.pt_k_t = pt_k_t;
    }
}
