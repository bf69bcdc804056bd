/*
 * Reads and writes MapRequestModel as a flat JSON object with four string keys: lat, lon, radius
 * and userid. parse steps through one object and passes each key and value to parseField.
 * serialize emits only the fields that are set.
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
public final class MapRequestModel$$JsonObjectMapper extends JsonMapper<MapRequestModel> {
  @Override
  public MapRequestModel parse(JsonParser jsonParser) throws IOException {
    MapRequestModel instance = new MapRequestModel();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input, including JSON null, is skipped and returns null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // skipChildren after each field moves past any nested object or array under an unknown key,
    // which keeps the loop on key tokens.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(MapRequestModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("lat".equals(fieldName)) {
      instance.setLatitude(jsonParser.getValueAsString(null));
    } else if ("lon".equals(fieldName)) {
      // The "lon" key is stored through setLongtitude and written back from getLongtitude, so both
      // calls must follow any rename of that model property.
      instance.setLongtitude(jsonParser.getValueAsString(null));
    } else if ("radius".equals(fieldName)) {
      instance.setRadius(jsonParser.getValueAsString(null));
    } else if ("userid".equals(fieldName)) {
      instance.setUserId(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(MapRequestModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false, only the pairs are written, for use inside an object the caller
    // has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getLatitude() != null) {
      jsonGenerator.writeStringField("lat", object.getLatitude());
    }
    if (object.getLongtitude() != null) {
      jsonGenerator.writeStringField("lon", object.getLongtitude());
    }
    if (object.getRadius() != null) {
      jsonGenerator.writeStringField("radius", object.getRadius());
    }
    if (object.getUserId() != null) {
      jsonGenerator.writeStringField("userid", object.getUserId());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
