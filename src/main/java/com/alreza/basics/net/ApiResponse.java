package com.alreza.basics.net;

/**
 * Every server answer: {"error": 0, "message": "...", "data": "..."}. error 0 is success; data is
 * JSON text the presenters parse into their own beans.
 */
public class ApiResponse {

    private int error;

    private String message;

    private String data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
