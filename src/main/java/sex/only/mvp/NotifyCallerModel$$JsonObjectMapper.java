/*
 * Reads and writes NotifyCallerModel as a flat JSON object with the string fields action, callid
 * and callerid, through Jackson's streaming parser and generator under LoganSquare's JsonMapper.
 * parse walks the object's fields and hands each one to parseField, which leaves unknown names
 * unset. serialize writes only the fields that are set.
 */
package sex.only.mvp;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;

@SuppressWarnings("unsafe,unchecked")
public final class NotifyCallerModel$$JsonObjectMapper extends JsonMapper<NotifyCallerModel> {
  @Override
  public NotifyCallerModel parse(JsonParser jsonParser) throws IOException {
    NotifyCallerModel instance = new NotifyCallerModel();
    // A fresh parser has no current token, so it is moved to the first one.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything but an object, such as an array, a number or null, is skipped whole and yields null
    // instead of an instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Steps from the field name to its value before parseField reads it.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // If the value was an object or array, skipChildren moves past its end so the loop resumes
      // at the next name; for a scalar it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(NotifyCallerModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("action".equals(fieldName)) {
      // getValueAsString(null) gives null for an object, array or JSON null, and a number or
      // boolean comes back as its text.
      instance.setAction(jsonParser.getValueAsString(null));
    } else if ("callid".equals(fieldName)) {
      instance.setCallId(jsonParser.getValueAsString(null));
    } else if ("callerid".equals(fieldName)) {
      instance.setCallerId(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(NotifyCallerModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false the fields go into an object that the caller opened itself.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null fields are left out rather than written as JSON null.
    if (object.getAction() != null) {
      jsonGenerator.writeStringField("action", object.getAction());
    }
    if (object.getCallId() != null) {
      jsonGenerator.writeStringField("callid", object.getCallId());
    }
    if (object.getCallerId() != null) {
      jsonGenerator.writeStringField("callerid", object.getCallerId());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
