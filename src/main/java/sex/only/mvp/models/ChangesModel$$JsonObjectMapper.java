/*
 * Reads and writes an object with one string field, changes, skipping anything that is not an
 * object and leaving the field out when it is null.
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
public final class ChangesModel$$JsonObjectMapper extends JsonMapper<ChangesModel> {
  @Override
  public ChangesModel parse(JsonParser jsonParser) throws IOException {
    ChangesModel instance = new ChangesModel();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // Input that is not an object is skipped and returns null.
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
  public void parseField(ChangesModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    // If changes holds a nested JSON object rather than a quoted string, getValueAsString returns
    // null and skipChildren then passes over it, so the edits must arrive as text.
    if ("changes".equals(fieldName)) {
      instance.setChanges(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(ChangesModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // writeStringField escapes the embedded JSON as one string value instead of nesting it.
    if (object.getChanges() != null) {
      jsonGenerator.writeStringField("changes", object.getChanges());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
