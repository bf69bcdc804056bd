/*
 * Maps ConnectionsResponseModel to and from JSON. Each element of the connections array goes to
 * the ActionModel mapper, and the error object goes to the ErrorModel mapper. parse walks the
 * top-level keys through parseField, and the skipChildren after each call keeps the loop on the
 * outer object whatever a value held. serialize writes connections, error and total in that order,
 * leaving out any that are null.
 */
package sex.only.mvp.models.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import sex.only.mvp.models.ActionModel;

@SuppressWarnings("unsafe,unchecked")
public final class ConnectionsResponseModel$$JsonObjectMapper extends JsonMapper<ConnectionsResponseModel> {
  /**
   * Looked up once when the class loads and shared by every parse and serialize call.
   */
  private static final JsonMapper<ActionModel> SEX_ONLY_MVP_MODELS_ACTIONMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(ActionModel.class);

  private static final JsonMapper<ErrorModel> SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(ErrorModel.class);

  @Override
  public ConnectionsResponseModel parse(JsonParser jsonParser) throws IOException {
    ConnectionsResponseModel instance = new ConnectionsResponseModel();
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
  public void parseField(ConnectionsResponseModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("connections".equals(fieldName)) {
      // Only an array fills the list. JSON null, a string or an object under connections sets it
      // to null, and an object is then skipped by the caller's skipChildren.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<ActionModel> collection1 = new ArrayList<ActionModel>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ActionModel value1;
          // Each element is parsed from its own first token. A non-object element such as null
          // makes the nested parse return null, which is still added, so an object followed by
          // null gives a list of two.
          value1 = SEX_ONLY_MVP_MODELS_ACTIONMODEL__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.setConnections(collection1);
      } else {
        instance.setConnections(null);
      }
    } else if ("error".equals(fieldName)) {
      instance.setError(SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("total".equals(fieldName)) {
      // A number such as 42 is kept as the string "42".
      instance.setTotal(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(ConnectionsResponseModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    final List<ActionModel> lslocalconnections = object.getConnections();
    if (lslocalconnections != null) {
      jsonGenerator.writeFieldName("connections");
      jsonGenerator.writeStartArray();
      for (ActionModel element1 : lslocalconnections) {
        // Null entries are dropped, so a list of three with one null serializes as an array of
        // two.
        if (element1 != null) {
          SEX_ONLY_MVP_MODELS_ACTIONMODEL__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.getError() != null) {
      jsonGenerator.writeFieldName("error");
      SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER.serialize(object.getError(), jsonGenerator, true);
    }
    if (object.getTotal() != null) {
      jsonGenerator.writeStringField("total", object.getTotal());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
