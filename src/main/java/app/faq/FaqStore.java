/*
 * Read contract for FAQ items and sections looked up by publish id or row id, with a setter for a
 * FAQ's valid flag.
 */
package app.faq;

import java.util.List;

import model.FaqItem;

public interface FaqStore {

    FaqItem findFaq(String publishId);

    List<FaqItem> listFaqs(String rowId);

    void setFaqValid(boolean isValid, String rowId);

    FaqItem findSection(String rowId);

    List<FaqItem> listSections(String rowId);

    List<FaqItem> listFaqsBySection(String rowId);
}
