/*
 * Converts MessageModel to and from JSON. Fifteen string keys map onto plain setters, and three
 * keys, error, images and location, map onto nested objects that are handed to their own mappers.
 * parse reads one object and dispatches each key through parseField. serialize writes each
 * non-null field in a fixed order and nests the three sub-objects with their own braces. Unknown
 * keys are skipped, so extra fields in the input do not stop parsing.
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
import sex.only.mvp.models.response.ErrorModel;

@SuppressWarnings("unsafe,unchecked")
public final class MessageModel$$JsonObjectMapper extends JsonMapper<MessageModel> {
  /**
   * The three nested mappers are looked up once, when this class is initialised, and reused for
   * every message.
   */
  private static final JsonMapper<LocationModel> SEX_ONLY_MVP_MODELS_LOCATIONMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(LocationModel.class);

  private static final JsonMapper<PicturesModel> SEX_ONLY_MVP_MODELS_PICTURESMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(PicturesModel.class);

  private static final JsonMapper<ErrorModel> SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(ErrorModel.class);

  @Override
  public MessageModel parse(JsonParser jsonParser) throws IOException {
    MessageModel instance = new MessageModel();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input, such as JSON null, is skipped and returns null instead of an empty
    // message.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // After parseField, skipChildren moves past any object or array left unread, such as one under
    // an unknown key. For a nested key like images, the sub-mapper has already consumed the object
    // up to its closing brace, so the skip does nothing.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(MessageModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Keys are matched case-sensitively: "isTemp" keeps its capital T while "isread" is all lower
    // case, and the "body" key fills the text property.
    if ("cid".equals(fieldName)) {
      instance.setConversationId(jsonParser.getValueAsString(null));
    } else if ("date".equals(fieldName)) {
      instance.setDate(jsonParser.getValueAsString(null));
    } else if ("duration".equals(fieldName)) {
      instance.setDuration(jsonParser.getValueAsString(null));
    } else if ("error".equals(fieldName)) {
      // If the error value is not an object, for example null or a string, the sub-mapper returns
      // null, so hasErrors stays false for that message.
      instance.setError(SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("id".equals(fieldName)) {
      instance.setId(jsonParser.getValueAsString(null));
    } else if ("images".equals(fieldName)) {
      // images and location follow the same rule: a non-object value sets the field to null.
      instance.setImages(SEX_ONLY_MVP_MODELS_PICTURESMODEL__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("isread".equals(fieldName)) {
      // These flags arrive as text. A JSON true is read as "true", not "1", so isTemp() reports
      // false for it.
      instance.setIsRead(jsonParser.getValueAsString(null));
    } else if ("isTemp".equals(fieldName)) {
      instance.setIsTemp(jsonParser.getValueAsString(null));
    } else if ("location".equals(fieldName)) {
      instance.setLocation(SEX_ONLY_MVP_MODELS_LOCATIONMODEL__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("receiverid".equals(fieldName)) {
      instance.setReceiverId(jsonParser.getValueAsString(null));
    } else if ("rid".equals(fieldName)) {
      instance.setReplacementId(jsonParser.getValueAsString(null));
    } else if ("senderid".equals(fieldName)) {
      instance.setSenderId(jsonParser.getValueAsString(null));
    } else if ("body".equals(fieldName)) {
      instance.setText(jsonParser.getValueAsString(null));
    } else if ("thumb".equals(fieldName)) {
      instance.setThumb(jsonParser.getValueAsString(null));
    } else if ("type".equals(fieldName)) {
      instance.setType(jsonParser.getValueAsString(null));
    } else if ("userid".equals(fieldName)) {
      instance.setUserId(jsonParser.getValueAsString(null));
    } else if ("username".equals(fieldName)) {
      instance.setUsername(jsonParser.getValueAsString(null));
    } else if ("voicelink".equals(fieldName)) {
      instance.setVoiceLink(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(MessageModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false, only the pairs are written, for embedding in an object the
    // caller has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null fields are omitted rather than written as JSON null, so a message passed through parse
    // and then serialize loses every key whose value was null.
    if (object.getConversationId() != null) {
      jsonGenerator.writeStringField("cid", object.getConversationId());
    }
    if (object.getDate() != null) {
      jsonGenerator.writeStringField("date", object.getDate());
    }
    if (object.getDuration() != null) {
      jsonGenerator.writeStringField("duration", object.getDuration());
    }
    // A nested object is written as a field name followed by the sub-mapper's output with its own
    // braces, so a set error becomes "error":{...}.
    if (object.getError() != null) {
      jsonGenerator.writeFieldName("error");
      SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER.serialize(object.getError(), jsonGenerator, true);
    }
    if (object.getId() != null) {
      jsonGenerator.writeStringField("id", object.getId());
    }
    if (object.getImages() != null) {
      jsonGenerator.writeFieldName("images");
      SEX_ONLY_MVP_MODELS_PICTURESMODEL__JSONOBJECTMAPPER.serialize(object.getImages(), jsonGenerator, true);
    }
    if (object.getIsRead() != null) {
      jsonGenerator.writeStringField("isread", object.getIsRead());
    }
    if (object.getIsTemp() != null) {
      jsonGenerator.writeStringField("isTemp", object.getIsTemp());
    }
    if (object.getLocation() != null) {
      jsonGenerator.writeFieldName("location");
      SEX_ONLY_MVP_MODELS_LOCATIONMODEL__JSONOBJECTMAPPER.serialize(object.getLocation(), jsonGenerator, true);
    }
    if (object.getReceiverId() != null) {
      jsonGenerator.writeStringField("receiverid", object.getReceiverId());
    }
    if (object.getReplacementId() != null) {
      jsonGenerator.writeStringField("rid", object.getReplacementId());
    }
    if (object.getSenderId() != null) {
      jsonGenerator.writeStringField("senderid", object.getSenderId());
    }
    if (object.getText() != null) {
      jsonGenerator.writeStringField("body", object.getText());
    }
    if (object.getThumb() != null) {
      jsonGenerator.writeStringField("thumb", object.getThumb());
    }
    if (object.getType() != null) {
      jsonGenerator.writeStringField("type", object.getType());
    }
    if (object.getUserId() != null) {
      jsonGenerator.writeStringField("userid", object.getUserId());
    }
    if (object.getUsername() != null) {
      jsonGenerator.writeStringField("username", object.getUsername());
    }
    if (object.getVoiceLink() != null) {
      jsonGenerator.writeStringField("voicelink", object.getVoiceLink());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
