package com.galnovo.flipchat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galnovo.main.utils.dns.DnsUpdateIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.CommonAppConfig;
import dns.DnsResolver;

/** The DNS pre-resolve service that the application starts resolves the API host of the setting. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {
    @Test
    public void dnsServiceResolvesTheApiHostOfTheSetting() {
        CommonAppConfig.HOST = "http://127.0.0.2:8088";
        // The start the application asked the system for.
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
            assertNotNull("the DNS service was started", started);
        } while (!DnsUpdateIntentService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildIntentService(DnsUpdateIntentService.class, started).create().get().onHandleIntent(started);
        assertTrue(DnsResolver.instance.hosts.contains("127.0.0.2"));
        assertNotNull(DnsResolver.instance.addresses.get("127.0.0.2"));
    }
}
