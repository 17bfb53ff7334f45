/*
 * Contract for storing FAQ entries from a JSON array and reading them back by section, by publish
 * id, or all together, plus clearing the cache.
 */
package app.faq;

import java.util.List;

import model.FaqEntry;

import org.json.JSONArray;

public interface FaqRepository {

    boolean saveFaqs(JSONArray jsArray);

    List<FaqEntry> listFaqsForSection(String sectionId);

    FaqEntry findFaqByPublishId(String publishId);

    void clearCache();

    List<FaqEntry> listAllFaqs();
}
