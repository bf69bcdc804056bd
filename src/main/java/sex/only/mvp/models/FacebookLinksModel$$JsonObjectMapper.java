/*
 * Maps FacebookLinksModel to and from a JSON object whose only key, "urls", holds an array of
 * objects. Each element is handed to the mapper LoganSquare gives for UrlModel, on both parse and
 * serialize, so the element format is set there. Unknown keys are skipped, and a null list is not
 * written.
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
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unsafe,unchecked")
public final class FacebookLinksModel$$JsonObjectMapper extends JsonMapper<FacebookLinksModel> {
  /**
   * This mapper is looked up once when the class loads and is shared by every parse and serialize
   * call.
   */
  private static final JsonMapper<UrlModel> SEX_ONLY_MVP_MODELS_URLMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(UrlModel.class);

  @Override
  public FacebookLinksModel parse(JsonParser jsonParser) throws IOException {
    FacebookLinksModel instance = new FacebookLinksModel();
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
  public void parseField(FacebookLinksModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("urls".equals(fieldName)) {
      // A null or non-array value sets the list to null instead of leaving an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<UrlModel> collection1 = new ArrayList<UrlModel>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          UrlModel value1;
          // The element mapper is called with the parser already on the element's first token, not
          // before it.
          value1 = SEX_ONLY_MVP_MODELS_URLMODEL__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.setUrls(collection1);
      } else {
        instance.setUrls(null);
      }
    }
  }

  @Override
  public void serialize(FacebookLinksModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    final List<UrlModel> lslocalurls = object.getUrls();
    if (lslocalurls != null) {
      jsonGenerator.writeFieldName("urls");
      jsonGenerator.writeStartArray();
      for (UrlModel element1 : lslocalurls) {
        if (element1 != null) {
          // Passing true makes each element a complete object with its own braces; null elements
          // are left out of the array.
          SEX_ONLY_MVP_MODELS_URLMODEL__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
