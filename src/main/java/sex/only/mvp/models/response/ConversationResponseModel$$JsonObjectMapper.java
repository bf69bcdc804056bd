/*
 * Reads and writes ConversationResponseModel as JSON using Jackson's streaming API. parse checks
 * that it sits on an object, then loops over the field names and passes each value token to
 * parseField. parseField sets "conversations", "error" or "pageSize" on the model and ignores
 * every other key. Conversation entries and the error object are delegated to the mappers in the
 * static fields. serialize emits conversations, error and pageSize in that order and leaves out
 * null ones.
 */
package sex.only.mvp.models.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sex.only.mvp.models.ConversationModel;

public final class ConversationResponseModel$$JsonObjectMapper extends JsonMapper<ConversationResponseModel> {
	private static final JsonMapper<ConversationModel> D_SEX_ONLY_MVP_MODELS_CONVERSATIONMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(ConversationModel.class);
	private static final JsonMapper<ErrorModel> D_SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(ErrorModel.class);

	@Override
	public ConversationResponseModel parse(JsonParser jsonParser) throws IOException {
		ConversationResponseModel instance = new ConversationResponseModel();
		// Advances once only when the parser is fresh; when called from an outer mapper, the
		// parser is already on this value.
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// A non-object value returns null instead of an empty model, and skipChildren consumes it
		// if it is an array.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// Skips any unread nested value of an unknown key, so the next nextToken lands on a
			// field name or the closing brace.
			jsonParser.skipChildren();
		}
		return instance;
	}

	public void parseField(ConversationResponseModel instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("conversations".equals(fieldName)) {
			// A non-array value such as null sets the list to null rather than to an empty list.
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<ConversationModel> collection2 = new ArrayList<ConversationModel>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					ConversationModel item_element3;
					// Non-object elements parse to null and are kept in the list, so list indexes
					// match the JSON array.
					item_element3 = D_SEX_ONLY_MVP_MODELS_CONVERSATIONMODEL__JSONOBJECTMAPPER.parse(jsonParser);
					collection2.add(item_element3);
				}
				instance.setConversations(collection2);
			}
			else {
				instance.setConversations(null);
			}
		} else if ("error".equals(fieldName)) {
			instance.setError(D_SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER.parse(jsonParser));
		} else if ("pageSize".equals(fieldName)) {
			// getValueAsString turns scalars into text, so "pageSize": 20 and "pageSize": "20"
			// both store "20". A JSON null or a nested object or array stores null.
			instance.setPageSize(jsonParser.getValueAsString(null));
		}
	}

	@Override
	public void serialize(ConversationResponseModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		// Passing false lets a caller write these fields into an object it has already started.
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		List<ConversationModel> lslist1 = object.getConversations();
		if (lslist1 != null) {
			jsonGenerator.writeFieldName("conversations");
			jsonGenerator.writeStartArray();
			for (ConversationModel lslistitem1 : lslist1) {
				// Null entries are skipped, so a list read from [null, {...}] is written back with
				// one element.
				if (lslistitem1 != null) {
					D_SEX_ONLY_MVP_MODELS_CONVERSATIONMODEL__JSONOBJECTMAPPER.serialize(lslistitem1, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		if (object.getError() != null) {
			jsonGenerator.writeFieldName("error");
			D_SEX_ONLY_MVP_MODELS_RESPONSE_ERRORMODEL__JSONOBJECTMAPPER.serialize(object.getError(), jsonGenerator, true);
		}
		// A null pageSize is left out entirely, and a value that was read as a number is written
		// back as a JSON string.
		if (object.getPageSize() != null) {
			jsonGenerator.writeStringField("pageSize", object.getPageSize());
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
