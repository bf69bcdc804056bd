/*
 * Converts LocationMessageModel to and from a flat JSON object with the keys "cid", "lat", "lon"
 * and "receiverid". parse checks for an object start, then loops over the keys and lets parseField
 * route each value to its setter. serialize writes the non-null getter values back under the same
 * keys. Every value is handled as a string in both directions.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class LocationMessageModel$$JsonObjectMapper extends JsonMapper<LocationMessageModel> {

  @Override
  public LocationMessageModel parse(JsonParser jsonParser) throws IOException {
    LocationMessageModel instance = new LocationMessageModel();
    // Reads the first token only when the parser has not started; a parser handed over mid-stream
    // already points at the value.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A value that is not an object is skipped and null is returned, so callers must expect null
    // as well as a model.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves from the key to its value before parseField reads it.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any object or array value left unread, which keeps the loop on the next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(LocationMessageModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("cid".equals(fieldName)) {
      instance.setConversationId(jsonParser.getValueAsString(null));
    } else  if ("lat".equals(fieldName)) {
      // Coordinates are kept as text; a JSON number 12.5 becomes the string "12.5" and is written
      // back quoted, as "lat":"12.5".
      instance.setLatitude(jsonParser.getValueAsString(null));
    } else  if ("lon".equals(fieldName)) {
      instance.setLongitude(jsonParser.getValueAsString(null));
    } else  if ("receiverid".equals(fieldName)) {
      instance.setReceiverId(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(LocationMessageModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // False lets a caller embed these fields in an object it opened itself.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Absent fields are omitted rather than written as JSON null.
    if (object.getConversationId() != null) {
      jsonGenerator.writeStringField("cid", object.getConversationId());
    }
    if (object.getLatitude() != null) {
      jsonGenerator.writeStringField("lat", object.getLatitude());
    }
    if (object.getLongitude() != null) {
      jsonGenerator.writeStringField("lon", object.getLongitude());
    }
    if (object.getReceiverId() != null) {
      jsonGenerator.writeStringField("receiverid", object.getReceiverId());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
