/*
 * Plain holder for a time difference with a response text and an error message; getTimeDiff
 * returns null until setTimeDiff is called, because the field is a boxed Double.
 */
package com.nordazo.android.hbo.core.domain;

public class TimeDiff {
    private Double TimeDiff;
    private String Response;
    private String ErrorMessage;

    public Double getTimeDiff() {
        return TimeDiff;
    }

    public void setTimeDiff(double timeDiff) {
        TimeDiff = timeDiff;
    }

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }
}
