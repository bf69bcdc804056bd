/*
 * Maps ReportPostModel to and from a JSON object with the keys "reason" and "userid". parse
 * advances to the object's opening brace, hands each field's value to parseField and skips any
 * nested value left unread. serialize writes each non-null property.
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
public final class ReportPostModel$$JsonObjectMapper extends JsonMapper<ReportPostModel> {
  @Override
  public ReportPostModel parse(JsonParser jsonParser) throws IOException {
    ReportPostModel instance = new ReportPostModel();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // Input that is not an object gives null.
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
  public void parseField(ReportPostModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("reason".equals(fieldName)) {
      // A missing or null reason leaves the property null, and serialize then omits the key.
      instance.setReason(jsonParser.getValueAsString(null));
    } else if ("userid".equals(fieldName)) {
      // A numeric userid such as 7 is stored as "7".
      instance.setUserId(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(ReportPostModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getReason() != null) {
      jsonGenerator.writeStringField("reason", object.getReason());
    }
    if (object.getUserId() != null) {
      jsonGenerator.writeStringField("userid", object.getUserId());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
