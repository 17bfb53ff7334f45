package com.galnovo.common.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONException;

import org.junit.Test;

/** How the HTTP layer reads the backend's answers, which every request's callback rests on. */
public class AnswerParsingTest {

    @Test
    public void listAnswerHandsOnCodeMessageAndEachItemAsJsonText() {
        JsonBean bean = HttpCallback.parse(
                "{\"ret\":200,\"data\":{\"code\":1003,\"msg\":\"wrong\",\"info\":[{\"id\":\"7\"},\"plain\"]}}");
        assertEquals(1003, bean.getCode());
        assertEquals("wrong", bean.getMsg());
        assertArrayEquals(new String[]{"{\"id\":\"7\"}", "plain"}, bean.getInfo());

        assertEquals(0, HttpCallback.parse("{\"ret\":200,\"data\":{\"code\":0}}").getInfo().length);
    }

    @Test
    public void wholeAnswerHandsOnItsInfoAsJsonText() {
        NoArrayBean bean = NoArrayDataHttpCallback.parse(
                "{\"ret\":200,\"data\":{\"code\":0,\"msg\":\"\",\"info\":{\"list\":[1,2]}}}");
        assertEquals("{\"list\":[1,2]}", bean.getData());
        assertNull(NoArrayDataHttpCallback.parse("{\"ret\":200,\"data\":{\"code\":0}}").getData());
    }

    @Test(expected = JSONException.class)
    public void serverFailureIsAnError() {
        HttpCallback.parse("{\"ret\":500,\"msg\":\"down\"}");
    }

    @Test(expected = JSONException.class)
    public void wholeAnswerServerFailureIsAnError() {
        NoArrayDataHttpCallback.parse("{\"ret\":404}");
    }
}
