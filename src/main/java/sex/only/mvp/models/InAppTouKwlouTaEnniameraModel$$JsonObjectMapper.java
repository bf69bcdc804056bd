/*
 * Converts InAppTouKwlouTaEnniameraModel to and from a flat JSON object with four string keys,
 * following LoganSquare's JsonMapper contract. parse moves the parser onto an object start, walks
 * each key in turn and passes the value to parseField, which matches the key and calls one setter.
 * serialize reads the same four getters and writes each non-null value under the same key. The key
 * strings are the only thing the two directions share, so a renamed key must change in both
 * methods and in the model's annotations.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class InAppTouKwlouTaEnniameraModel$$JsonObjectMapper extends JsonMapper<InAppTouKwlouTaEnniameraModel> {

  @Override
  public InAppTouKwlouTaEnniameraModel parse(JsonParser jsonParser) throws IOException {
    InAppTouKwlouTaEnniameraModel instance = new InAppTouKwlouTaEnniameraModel();
    // A fresh parser has no current token yet, so one is read first; when an outer mapper calls
    // in, the parser already sits on the value.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value that is not an object, such as a JSON null, a string or an array, is skipped whole
    // and gives null rather than an empty model.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Steps from the FIELD_NAME token onto its value so parseField reads the value and not the
      // key.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Passes over an object or array value that parseField left unread, such as an unknown key;
      // for scalar values this does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(InAppTouKwlouTaEnniameraModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("iaptype".equals(fieldName)) {
      // getValueAsString(null) returns null for a JSON null, object or array, and the text form of
      // a number or boolean, so 42 is stored as "42".
      instance.setInApp(jsonParser.getValueAsString(null));
    } else  if ("transactionid".equals(fieldName)) {
      instance.setTransactionid(jsonParser.getValueAsString(null));
    } else  if ("userid".equals(fieldName)) {
      instance.setUserId(jsonParser.getValueAsString(null));
    } else  if ("validate".equals(fieldName)) {
      instance.setValidate(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(InAppTouKwlouTaEnniameraModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With false, the fields go into an object the caller has already opened and must close.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null fields are left out, not written as null, so a key sent as null disappears after a
    // parse and serialize round trip.
    if (object.getInApp() != null) {
      jsonGenerator.writeStringField("iaptype", object.getInApp());
    }
    if (object.getTransactionid() != null) {
      jsonGenerator.writeStringField("transactionid", object.getTransactionid());
    }
    if (object.getUserId() != null) {
      jsonGenerator.writeStringField("userid", object.getUserId());
    }
    if (object.getValidate() != null) {
      jsonGenerator.writeStringField("validate", object.getValidate());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
