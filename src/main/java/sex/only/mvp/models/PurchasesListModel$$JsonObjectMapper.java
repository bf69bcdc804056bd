/*
 * Converts PurchasesListModel to and from JSON whose only known key, "purchases", holds an object
 * of named PurchaseModel entries. Each entry value is handed to the PurchaseModel mapper, which is
 * fetched once from LoganSquare and shared by parse and serialize. parse builds a fresh HashMap
 * and stores it through the setter. serialize walks the map and writes each key followed by its
 * nested object.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unsafe,unchecked")
public final class PurchasesListModel$$JsonObjectMapper extends JsonMapper<PurchasesListModel> {
  /**
   * Resolved once and reused for every entry.
   */
  private static final JsonMapper<PurchaseModel> SEX_ONLY_MVP_MODELS_PURCHASEMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(PurchaseModel.class);

  @Override
  public PurchasesListModel parse(JsonParser jsonParser) throws IOException {
    PurchasesListModel instance = new PurchasesListModel();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(PurchasesListModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("purchases".equals(fieldName)) {
      // Only an object becomes a map. A null or array value sets purchases to null, and the
      // skipChildren call in parse then skips over the array.
      if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
        HashMap<String, PurchaseModel> map1 = new HashMap<String, PurchaseModel>();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          // On a FIELD_NAME token getText returns the key, for example "t1" in {"t1":{...}}.
          String key1 = jsonParser.getText();
          jsonParser.nextToken();
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            map1.put(key1, null);
          } else {
            // A non-null value that is not an object, such as "x", makes the nested parse return
            // null, so the key is kept with a null value.
            map1.put(key1, SEX_ONLY_MVP_MODELS_PURCHASEMODEL__JSONOBJECTMAPPER.parse(jsonParser));
          }
        }
        instance.setPurchases(map1);
      } else {
        instance.setPurchases(null);
      }
    }
  }

  @Override
  public void serialize(PurchasesListModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    final Map<String, PurchaseModel> lslocalpurchases = object.getPurchases();
    if (lslocalpurchases != null) {
      jsonGenerator.writeFieldName("purchases");
      jsonGenerator.writeStartObject();
      // HashMap iteration order decides the order in which keys are written, not the order they
      // were added.
      for (Map.Entry<String, PurchaseModel> entry1 : lslocalpurchases.entrySet()) {
        jsonGenerator.writeFieldName(entry1.getKey().toString());
        if (entry1.getValue() != null) {
          SEX_ONLY_MVP_MODELS_PURCHASEMODEL__JSONOBJECTMAPPER.serialize(entry1.getValue(), jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndObject();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
