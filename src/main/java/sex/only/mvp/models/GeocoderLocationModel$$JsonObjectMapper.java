/*
 * Reads and writes GeocoderLocationModel as a JSON object with "lat" and "lng", keeping both
 * coordinates as text. parse returns null for anything that is not an object, and the geometry
 * mapper stores that result as a null location.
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
public final class GeocoderLocationModel$$JsonObjectMapper extends JsonMapper<GeocoderLocationModel> {
  @Override
  public GeocoderLocationModel parse(JsonParser jsonParser) throws IOException {
    GeocoderLocationModel instance = new GeocoderLocationModel();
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
  public void parseField(GeocoderLocationModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("lat".equals(fieldName)) {
      // A number becomes its text form, for example "52.52", so no conversion to double happens
      // here.
      instance.setLat(jsonParser.getValueAsString(null));
    } else if ("lng".equals(fieldName)) {
      // The JSON key is "lng" but the value goes into lon; writing uses the same key, so a round
      // trip keeps "lng".
      instance.setLon(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(GeocoderLocationModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Each coordinate is written only when it is set, so a half-filled point produces an object
    // with one key.
    if (object.getLat() != null) {
      jsonGenerator.writeStringField("lat", object.getLat());
    }
    if (object.getLon() != null) {
      jsonGenerator.writeStringField("lng", object.getLon());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
