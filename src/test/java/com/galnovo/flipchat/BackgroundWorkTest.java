package com.galnovo.flipchat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galnovo.main.utils.dns.DnsUpdateIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.CommonAppConfig;
import dns.DnsResolver;

/** Job 86: the DNS pre-resolve service that the application starts. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {
    @Test
    public void dnsServiceResolvesTheApiHostOfTheSetting() {
        CommonAppConfig.HOST = "http://127.0.0.2:8088";
        Robolectric.buildIntentService(DnsUpdateIntentService.class).create().get().onHandleIntent(new Intent());
        assertTrue(DnsResolver.instance.hosts.contains("127.0.0.2"));
        assertNotNull(DnsResolver.instance.addresses.get("127.0.0.2"));
    }
}
