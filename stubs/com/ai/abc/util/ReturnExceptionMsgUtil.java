/*
 * Stand-in for ReturnExceptionMsgUtil of the maker's abc framework, which can't be had here.
 * A small replacement written from its callers: it sets an error status (500) on the response
 * and answers the exception's message.
 */
package com.ai.abc.util;

import javax.servlet.http.HttpServletResponse;

public class ReturnExceptionMsgUtil {

    public static String getExceptionMsg(HttpServletResponse response, Exception e) {
        response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        return null != e.getMessage() ? e.getMessage() : e.toString();
    }
}
