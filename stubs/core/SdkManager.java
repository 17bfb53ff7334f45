// Stand-in for the AIHelp customer-service SDK's internal manager (vendor SDK, not served; its FAQ
// cache helpers were copied into app/faq): it hears when the SDK's FAQ tables were dropped and made
// anew, and keeps that the cached FAQs must be fetched again.
package core;

public final class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    /** How often the FAQ form tables and the FAQ module tables were reset. */
    private int faqFormResets;
    private int faqModuleResets;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    /** The FAQ form database's tables were dropped and created empty. */
    public synchronized void onFaqFormTablesReset() {
        faqFormResets++;
    }

    /** The FAQ module database's tables were dropped and created empty. */
    public synchronized void onFaqModuleTablesReset() {
        faqModuleResets++;
    }
}
