// Stand-in for the AIHelp SDK's FAQ item model (vendor SDK, not served): an FAQ or a section as the
// copied FaqStore interface finds and lists it; nothing reads its members.
package model;

public class FaqItem {
}
