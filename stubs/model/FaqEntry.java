// Stand-in for the AIHelp SDK's FAQ entry model (vendor SDK, not served): one FAQ as the copied
// FaqRepository interface lists and finds it; nothing reads its members.
package model;

public class FaqEntry {
}
