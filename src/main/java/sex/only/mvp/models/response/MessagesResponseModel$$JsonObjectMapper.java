/*
 * Maps MessagesResponseModel to and from JSON with three keys. error is handled by the shared
 * ErrorModel mapper, messages is an array handed element by element to the MessageModel mapper,
 * and pageSize is kept as text. parse walks the top-level keys through parseField and skips
 * unknown keys along with their nested values. serialize writes error, messages and pageSize in
 * that order, each only when non-null.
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
import sex.only.mvp.models.MessageModel;

@SuppressWarnings("unsafe,unchecked")
public final class MessagesResponseModel$$JsonObjectMapper extends JsonMapper<MessagesResponseModel> {
  private static final JsonMapper<MessageModel> SEX_ONLY_MVP_MODELS_MESSAGEMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(MessageModel.class);

  private static final JsonMapper<ErrorModel> SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(ErrorModel.class);

  @Override
  public MessagesResponseModel parse(JsonParser jsonParser) throws IOException {
    MessagesResponseModel instance = new MessagesResponseModel();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // A top-level array or JSON null returns null instead of an empty model, so the result must
      // be checked for null before hasErrors is called.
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
  public void parseField(MessagesResponseModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("error".equals(fieldName)) {
      instance.setError(SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("messages".equals(fieldName)) {
      // Any value other than an array, JSON null included, leaves messages null rather than empty.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<MessageModel> collection1 = new ArrayList<MessageModel>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          MessageModel value1;
          // Parsing starts on the element's first token. A null element gives a null MessageModel
          // that is kept, so the list size matches the JSON array.
          value1 = SEX_ONLY_MVP_MODELS_MESSAGEMODEL__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.setMessages(collection1);
      } else {
        instance.setMessages(null);
      }
    } else if ("pageSize".equals(fieldName)) {
      // A number such as 20 is stored as the string "20".
      instance.setPageSize(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(MessagesResponseModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getError() != null) {
      jsonGenerator.writeFieldName("error");
      // Passing true makes the ErrorModel mapper open and close its own object after the field
      // name.
      SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER.serialize(object.getError(), jsonGenerator, true);
    }
    final List<MessageModel> lslocalmessages = object.getMessages();
    if (lslocalmessages != null) {
      jsonGenerator.writeFieldName("messages");
      jsonGenerator.writeStartArray();
      for (MessageModel element1 : lslocalmessages) {
        // Null elements are dropped, so parsing then serializing an object followed by null writes
        // a one-element array.
        if (element1 != null) {
          SEX_ONLY_MVP_MODELS_MESSAGEMODEL__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.getPageSize() != null) {
      jsonGenerator.writeStringField("pageSize", object.getPageSize());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
