/*
 * Maps GeocoderGeometryModel to and from a JSON object whose "location" key holds a nested object.
 * The nested part is parsed and written by the GeocoderLocationModel mapper from LoganSquare, so
 * this class only routes that one key and skips any other.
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

@SuppressWarnings("unsafe,unchecked")
public final class GeocoderGeometryModel$$JsonObjectMapper extends JsonMapper<GeocoderGeometryModel> {
  /**
   * Fetched once at class load and reused for every nested location.
   */
  private static final JsonMapper<GeocoderLocationModel> SEX_ONLY_MVP_MODELS_GEOCODERLOCATIONMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(GeocoderLocationModel.class);

  @Override
  public GeocoderGeometryModel parse(JsonParser jsonParser) throws IOException {
    GeocoderGeometryModel instance = new GeocoderGeometryModel();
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
  public void parseField(GeocoderGeometryModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("location".equals(fieldName)) {
      // The parser is already on the value here, so the nested parse does not advance first. It
      // reads up to the closing brace, or returns null for a JSON null or any other non-object.
      instance.setLocation(SEX_ONLY_MVP_MODELS_GEOCODERLOCATIONMODEL__JSONOBJECTMAPPER.parse(jsonParser));
    }
  }

  @Override
  public void serialize(GeocoderGeometryModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getLocation() != null) {
      jsonGenerator.writeFieldName("location");
      // This code writes the key, and the nested mapper adds the braces because true is passed.
      SEX_ONLY_MVP_MODELS_GEOCODERLOCATIONMODEL__JSONOBJECTMAPPER.serialize(object.getLocation(), jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
