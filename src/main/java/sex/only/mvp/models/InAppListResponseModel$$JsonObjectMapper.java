/*
 * Converts between JSON text and InAppListResponseModel, reading and writing an optional "error"
 * object and a "tokens" array of InAppStatusModel objects. parse walks the object key by key and
 * hands each value to parseField, which fills the model through its setters and passes nested
 * objects to the two cached child mappers. serialize does the reverse through the getters. Other
 * keys are read past and dropped, and a null field is left out of the output rather than written
 * as JSON null.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import sex.only.mvp.models.response.ErrorModel;

public final class InAppListResponseModel$$JsonObjectMapper extends JsonMapper<InAppListResponseModel> {
  /**
   * Both child mappers are looked up once when the class loads and are reused for every nested
   * error object and every array item.
   */
  private static final JsonMapper<ErrorModel> SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(ErrorModel.class);
  private static final JsonMapper<InAppStatusModel> SEX_ONLY_MVP_MODELS_INAPPSTATUSMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(InAppStatusModel.class);

  @Override
  public InAppListResponseModel parse(JsonParser jsonParser) throws IOException {
    InAppListResponseModel instance = new InAppListResponseModel();
    // A fresh parser has no current token yet, so it is advanced once; a parser that an enclosing
    // mapper has already moved onto the object is left where it is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, such as JSON null or a bare array, is skipped over and yields
    // null rather than an empty model.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After parseField the parser sits on the value or its end; skipChildren jumps past an
      // unhandled object or array so the next nextToken lands on the following key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(InAppListResponseModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("error".equals(fieldName)) {
      instance.setError(SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("tokens".equals(fieldName)) {
      // Only a real array builds a list; JSON null or any other value sets the list to null. An
      // item that is not an object parses to null and is still added, so [{...}, 5] gives a
      // two-element list whose second entry is null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        java.util.ArrayList<InAppStatusModel> collection1 = new java.util.ArrayList<InAppStatusModel>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          InAppStatusModel value1 = SEX_ONLY_MVP_MODELS_INAPPSTATUSMODEL__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.setInapps(collection1);
      } else {
        instance.setInapps(null);
      }
    }
  }

  @Override
  public void serialize(InAppListResponseModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // When false, only the fields are written, so a caller can merge them into an object it has
    // already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getError() != null) {
      jsonGenerator.writeFieldName("error");
      SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER.serialize(object.getError(), jsonGenerator, true);
    }
    java.util.List<InAppStatusModel> lslocaltokens = object.getInapps();
    if (lslocaltokens != null) {
      jsonGenerator.writeFieldName("tokens");
      jsonGenerator.writeStartArray();
      for (InAppStatusModel element1 : lslocaltokens) {
        // Null list items are dropped on output, so the written array can be shorter than the
        // list.
        if (element1 != null) {
          SEX_ONLY_MVP_MODELS_INAPPSTATUSMODEL__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
