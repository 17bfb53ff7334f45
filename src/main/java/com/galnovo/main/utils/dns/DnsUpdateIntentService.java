/*
 * IntentService that refreshes DNS results on its worker thread. It makes sure the shared
 * DnsResolver exists, clears the JVM address cache, resolves the host named in
 * CommonAppConfig.HOST, then resolves again every host the resolver keeps. Any exception is
 * printed and the rest of the refresh is skipped.
 */
package com.galnovo.main.utils.dns;

import android.app.IntentService;
import android.content.Intent;

import dns.DnsResolver;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.TreeSet;

public class DnsUpdateIntentService extends IntentService {

    public DnsUpdateIntentService() {
        super(DnsUpdateIntentService.class.getName());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
                // Double-checked creation under the class lock, so concurrent runs create at most
                // one shared resolver.
                if (DnsResolver.instance == null) {
                    synchronized (DnsResolver.class) {
                        if (DnsResolver.instance == null) {
                            DnsResolver.instance = new DnsResolver(0);
                        }
                    }
                }
                DnsResolver dnsResolver = DnsResolver.instance;

                //  Clear cache
                synchronized (dnsResolver) {
                    try {
                        // Called by reflection; if the method is absent or throws, the error is
                        // printed and resolution still goes on.
                        InetAddress.class.getMethod("clearDnsCache").invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // resolve the API host that the setting names, then every known host again
                dnsResolver.resolve(android.net.Uri.parse(app.config.CommonAppConfig.HOST).getHost());
                TreeSet<String> pretender;
                synchronized (dnsResolver) {
                    // The cast throws ClassCastException if hosts holds another set type, and the
                    // outer catch then ends the refresh.
                    pretender = (TreeSet<String>) dnsResolver.hosts;
                }
                ArrayList<String> hostList = new ArrayList<>();
                // The loop walks this copy rather than the live set, so changes to hosts during
                // resolving don't disturb the iteration.
                hostList.addAll(pretender);
                synchronized (dnsResolver) {
                    for (String host : hostList) {
                        dnsResolver.resolve(host);
                    }
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
