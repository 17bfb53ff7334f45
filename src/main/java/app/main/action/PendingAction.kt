package app.main.action

/**
 * Posted on the EventBus by the Moments tab once its pager, tabs and banner request are set up,
 * so that work waiting for the tab (an entry opened before it existed) can run now.
 */
class PendingAction
