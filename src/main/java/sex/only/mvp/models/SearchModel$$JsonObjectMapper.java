/*
 * Converts SearchModel to and from a JSON object with the keys "page" and "username". The
 * "username" key goes through getUsename and setUsename, so those names must stay in step with
 * SearchModel. parse loops over the fields into parseField, and serialize writes the non-null
 * ones.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;

@SuppressWarnings("unsafe,unchecked")
public final class SearchModel$$JsonObjectMapper extends JsonMapper<SearchModel> {
  @Override
  public SearchModel parse(JsonParser jsonParser) throws IOException {
    SearchModel instance = new SearchModel();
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
  public void parseField(SearchModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("page".equals(fieldName)) {
      // The page number is kept as text: a JSON 2 becomes "2".
      instance.setPage(jsonParser.getValueAsString(null));
    } else if ("username".equals(fieldName)) {
      instance.setUsename(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(SearchModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null properties are skipped, so a search without a page sends only the username.
    if (object.getPage() != null) {
      jsonGenerator.writeStringField("page", object.getPage());
    }
    if (object.getUsename() != null) {
      jsonGenerator.writeStringField("username", object.getUsename());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
