/*
 * Reads and writes ImageUrlsWrapper as JSON with Jackson's streaming parser. parse checks for an
 * object and passes each field's value to parseField, which fills the list of URL strings only for
 * "urls". serialize writes that list back. Other keys are skipped without error.
 */
package sex.only.mvp.models.wrappers;

import com.bluelinelabs.logansquare.JsonMapper;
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
public final class ImageUrlsWrapper$$JsonObjectMapper extends JsonMapper<ImageUrlsWrapper> {
  @Override
  public ImageUrlsWrapper parse(JsonParser jsonParser) throws IOException {
    ImageUrlsWrapper instance = new ImageUrlsWrapper();
    // A parser that has not started is moved onto its first token before the object check.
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
      // skipChildren after parseField steps over any value parseField left unread, such as an
      // unknown key's nested object, so the loop stays on field names.
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ImageUrlsWrapper instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("urls".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> collection1 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String value1;
          // getValueAsString(null) turns a number or boolean into its text and gives null for JSON
          // null, so {"urls":[1,true,null]} yields ["1", "true", null].
          value1 = jsonParser.getValueAsString(null);
          collection1.add(value1);
        }
        instance.setUrls(collection1);
      } else {
        // Any value that is not an array, JSON null included, sets urls to null rather than to an
        // empty list.
        instance.setUrls(null);
      }
    }
  }

  @Override
  public void serialize(ImageUrlsWrapper object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    final List<String> lslocalurls = object.getUrls();
    if (lslocalurls != null) {
      jsonGenerator.writeFieldName("urls");
      jsonGenerator.writeStartArray();
      for (String element1 : lslocalurls) {
        // Null strings are dropped on write, so ["a", null] is written as ["a"] and reads back one
        // element shorter.
        if (element1 != null) {
          jsonGenerator.writeString(element1);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
