/*
 * Maps GeocodingModel to and from JSON. It reads formatted_address into the name field and hands
 * geometry to the GeocoderGeometryModel mapper. parse returns null for input that is not an object
 * and ignores keys other than these two. serialize writes each field only when it is non-null.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GeocodingModel$$JsonObjectMapper extends JsonMapper<GeocodingModel> {
  private static final JsonMapper<GeocoderGeometryModel> SEX_ONLY_MVP_MODELS_GEOCODERGEOMETRYMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(GeocoderGeometryModel.class);

  @Override
  public GeocodingModel parse(JsonParser jsonParser) throws IOException {
    GeocodingModel instance = new GeocodingModel();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // For example, a JSON array here is skipped as a whole and parse returns null, so callers must
    // handle a null model.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Keys parseField ignores, including ones holding arrays or objects, are passed over here
      // without being parsed.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GeocodingModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("geometry".equals(fieldName)) {
      instance.setGeometry(SEX_ONLY_MVP_MODELS_GEOCODERGEOMETRYMODEL__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("formatted_address".equals(fieldName)) {
      // formatted_address is stored as name, and serialize writes name back under
      // formatted_address, so a round trip keeps the key.
      instance.setName(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(GeocodingModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getGeometry() != null) {
      jsonGenerator.writeFieldName("geometry");
      SEX_ONLY_MVP_MODELS_GEOCODERGEOMETRYMODEL__JSONOBJECTMAPPER.serialize(object.getGeometry(), jsonGenerator, true);
    }
    if (object.getName() != null) {
      jsonGenerator.writeStringField("formatted_address", object.getName());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
