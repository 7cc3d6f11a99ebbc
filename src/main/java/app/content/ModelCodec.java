/*
 * Converts a family of related record types to and from a tagged binary field format, with one
 * instance per record type chosen by the kind number given to the constructor. The three entry
 * points, encodedSize, decode and encode, each switch on kind with the same mapping: 0
 * EventRecord, 1 EventRef, 2 StringList, 3 KeyValue, 4 ProductInfo, 5 Receipt, 6 Campaign, 7
 * ReceiptBatch, 8 DeviceInfo, 9 AppInfo, 10 Placement, and any other value Envelope. Nested
 * records are handled by calling the CODEC held on the nested type, so one read or write walks
 * down the record tree through several codecs that share one reader or one holder. Decoding keeps
 * tags it does not recognize as bytes stored on the record, and encoding writes them back after
 * the known fields, so such fields survive a read followed by a write.
 */
package app.content;

import app.common.MessageSupport;
import app.encoding.EncodingAdapters;
import app.util.TaggedHolder;
import java.io.IOException;

/**
 * Typed as ValueCodec<Object> because one class serves every record type. Callers cast what decode
 * returns, as the nested decode calls below do, and must pass encode and encodedSize an object
 * whose class matches kind, otherwise the cast at the top of the chosen case throws
 * ClassCastException.
 */
public final class ModelCodec extends ValueCodec<Object> {

    /**
     * Selects the record type in every switch of this class and is fixed at construction, so one
     * instance always sizes, reads and writes the same type. Values outside 0 to 10 are not
     * rejected; they all fall into the default branches, which treat the object as an Envelope.
     */
    public final int kind;

    /**
     * wireType and type are handed to the superclass constructor unchanged; only kind is
     * interpreted by this class.
     */
    public ModelCodec(int wireType, int kind, Class type) {
        super(wireType, type);
        this.kind = kind;
    }

    /**
     * Returns the byte count that encode produces for the same object, so each branch has to add
     * exactly the fields its encode branch writes, under the same tag numbers and the same null
     * conditions. A sum does not depend on order, which is why the additions may follow encode's
     * write order instead of tag order. Every branch finishes by adding the stored unknown-field
     * bytes, because every encode branch writes them as well.
     */
    @Override
    public int encodedSize(Object target) {
        // The case numbers here must stay aligned with the ones in decode and encode; adding a
        // record type means adding a case to all three switches, or the new kind silently falls
        // into the Envelope default.
        switch (kind) {
            case 0: {
                EventRecord message = (EventRecord) target;
                // type, name and time are added without any null check, matching encode, which
                // always writes them, and decodeEventRecord, which treats them as required.
                int size = EventType.CODEC.sizeWithTag(1, message.type);
                size += STRING.sizeWithTag(2, message.name);
                size += INT64.sizeWithTag(3, message.time);
                // From here on, each optional field counts only when it is non-null. Example: an
                // EventRecord with type, name, time and sessionId set and nothing else totals the
                // three required sizes, the tag 19 sessionId size, the tag 17 size the repeated
                // adapter gives for the attributes list, and the unknown-field size.
                if (message.sessionId != null)
                    size += INT64.sizeWithTag(19, message.sessionId);
                if (message.label != null)
                    size += STRING.sizeWithTag(20, message.label);
                if (message.parentId != null)
                    size += INT64.sizeWithTag(21, message.parentId);
                if (message.duration != null)
                    size += INT64.sizeWithTag(4, message.duration);
                if (message.device != null)
                    size += DeviceInfo.CODEC.sizeWithTag(5, message.device);
                if (message.placement != null)
                    size += Placement.CODEC.sizeWithTag(6, message.placement);
                if (message.campaign != null)
                    size += Campaign.CODEC.sizeWithTag(7, message.campaign);
                if (message.priority != null)
                    size += INT32.sizeWithTag(8, message.priority);
                if (message.retries != null)
                    size += INT32.sizeWithTag(9, message.retries);
                if (message.eventRef != null)
                    size += EventRef.CODEC.sizeWithTag(10, message.eventRef);
                if (message.product != null)
                    size += ProductInfo.CODEC.sizeWithTag(11, message.product);
                if (message.screenName != null)
                    size += STRING.sizeWithTag(12, message.screenName);
                if (message.screenId != null)
                    size += STRING.sizeWithTag(13, message.screenId);
                if (message.app != null)
                    size += AppInfo.CODEC.sizeWithTag(18, message.app);
                if (message.userId != null)
                    size += STRING.sizeWithTag(14, message.userId);
                if (message.clientId != null)
                    size += STRING.sizeWithTag(15, message.clientId);
                if (message.description != null)
                    size += STRING.sizeWithTag(16, message.description);
                // The attributes list is sized unconditionally through the repeated KeyValue
                // adapter under tag 17, mirroring encode, which also hands the list over without a
                // check; the repeated adapter works out the size of the whole list.
                size += KeyValue.CODEC.repeated().sizeWithTag(17, message.attributes);
                if (message.region != null)
                    size += STRING.sizeWithTag(22, message.region);
                if (message.count != null)
                    size += INT32.sizeWithTag(23, message.count);
                if (message.startedAt != null)
                    size += INT64.sizeWithTag(24, message.startedAt);
                if (message.endedAt != null)
                    size += INT64.sizeWithTag(25, message.endedAt);
                // unknownFields() holds the tags that decoding did not recognize; counting them
                // keeps this total equal to what encode writes after the known fields.
                return size + message.unknownFields().sizeInBytes();
            }
            case 1: {
                EventRef message = (EventRef) target;
                // EventRef always counts type and name under tags 1 and 2, the same pair
                // decodeEventRef requires; label under tag 3 is optional.
                int size = EventType.CODEC.sizeWithTag(1, message.type);
                size += STRING.sizeWithTag(2, message.name);
                if (message.label != null)
                    size += STRING.sizeWithTag(3, message.label);
                return size + message.unknownFields().sizeInBytes();
            }
            case 2: {
                StringList message = (StringList) target;
                // A StringList consists only of the repeated tag 1 string list plus its unknown
                // fields, so the list size is the whole known part.
                int size = STRING.repeated().sizeWithTag(1, message.values);
                return size + message.unknownFields().sizeInBytes();
            }
            case 3: {
                KeyValue message = (KeyValue) target;
                // Both KeyValue fields are counted unconditionally, mirroring encode and the
                // required check on name and value in decodeKeyValue.
                int size = STRING.sizeWithTag(1, message.name);
                size += INT64.sizeWithTag(2, message.value);
                return size + message.unknownFields().sizeInBytes();
            }
            case 4: {
                ProductInfo message = (ProductInfo) target;
                // productId is the only unconditional ProductInfo field; the remaining thirteen
                // fields, tags 2 to 14, count only when non-null.
                int size = STRING.sizeWithTag(1, message.productId);
                if (message.quantity != null)
                    size += INT32.sizeWithTag(2, message.quantity);
                if (message.price != null)
                    size += DOUBLE.sizeWithTag(3, message.price);
                if (message.currency != null)
                    size += STRING.sizeWithTag(4, message.currency);
                if (message.title != null)
                    size += STRING.sizeWithTag(5, message.title);
                if (message.description != null)
                    size += STRING.sizeWithTag(6, message.description);
                if (message.category != null)
                    size += STRING.sizeWithTag(7, message.category);
                if (message.brand != null)
                    size += STRING.sizeWithTag(8, message.brand);
                if (message.rating != null)
                    size += INT32.sizeWithTag(9, message.rating);
                if (message.stock != null)
                    size += INT64.sizeWithTag(10, message.stock);
                if (message.sku != null)
                    size += STRING.sizeWithTag(11, message.sku);
                if (message.imageUrl != null)
                    size += STRING.sizeWithTag(12, message.imageUrl);
                if (message.url != null)
                    size += STRING.sizeWithTag(13, message.url);
                if (message.extra != null)
                    size += STRING.sizeWithTag(14, message.extra);
                return size + message.unknownFields().sizeInBytes();
            }
            case 5: {
                Receipt message = (Receipt) target;
                // Receipt always counts id and received, the two fields decodeReceipt requires;
                // expires under tag 3 is optional.
                int size = STRING.sizeWithTag(1, message.id);
                size += INT64.sizeWithTag(2, message.received);
                if (message.expires != null)
                    size += INT64.sizeWithTag(3, message.expires);
                return size + message.unknownFields().sizeInBytes();
            }
            case 6: {
                Campaign message = (Campaign) target;
                // Campaign has no unconditional scalar fields, so the running total starts at 0
                // when id is null. Example: a Campaign with only name set totals the tag 2 name
                // size, the sizes of the receipts and tags lists, and the unknown bytes.
                int size = message.id != null ? INT64.sizeWithTag(1, message.id) : 0;
                if (message.name != null)
                    size += STRING.sizeWithTag(2, message.name);
                if (message.priority != null)
                    size += INT32.sizeWithTag(13, message.priority);
                if (message.weight != null)
                    size += INT32.sizeWithTag(14, message.weight);
                // receipts under tag 15 and tags under tag 26 further down are the two lists, both
                // sized unconditionally through repeated adapters, the first through the Receipt
                // codec.
                size += Receipt.CODEC.repeated().sizeWithTag(15, message.receipts);
                if (message.score != null)
                    size += INT32.sizeWithTag(16, message.score);
                if (message.startTime != null)
                    size += INT64.sizeWithTag(17, message.startTime);
                if (message.endTime != null)
                    size += INT64.sizeWithTag(18, message.endTime);
                // lastUpdated, tag 27, is added between endTime and createdAt, in the same place
                // encode writes it; its position has no effect on the total.
                if (message.lastUpdated != null)
                    size += INT64.sizeWithTag(27, message.lastUpdated);
                if (message.createdAt != null)
                    size += INT64.sizeWithTag(19, message.createdAt);
                if (message.status != null)
                    size += STRING.sizeWithTag(20, message.status);
                if (message.rank != null)
                    size += INT32.sizeWithTag(3, message.rank);
                if (message.cost != null)
                    size += DOUBLE.sizeWithTag(21, message.cost);
                if (message.impressions != null)
                    size += INT64.sizeWithTag(4, message.impressions);
                if (message.ctr != null)
                    size += DOUBLE.sizeWithTag(22, message.ctr);
                if (message.channel != null)
                    size += STRING.sizeWithTag(23, message.channel);
                if (message.active != null)
                    size += BOOL.sizeWithTag(24, message.active);
                if (message.segment != null)
                    size += STRING.sizeWithTag(5, message.segment);
                if (message.minAge != null)
                    size += INT32.sizeWithTag(6, message.minAge);
                if (message.maxAge != null)
                    size += INT32.sizeWithTag(7, message.maxAge);
                if (message.region != null)
                    size += STRING.sizeWithTag(8, message.region);
                if (message.country != null)
                    size += STRING.sizeWithTag(9, message.country);
                if (message.city != null)
                    size += STRING.sizeWithTag(10, message.city);
                if (message.street != null)
                    size += STRING.sizeWithTag(11, message.street);
                if (message.postal != null)
                    size += STRING.sizeWithTag(12, message.postal);
                size += STRING.repeated().sizeWithTag(26, message.tags);
                if (message.featured != null)
                    size += BOOL.sizeWithTag(25, message.featured);
                return size + message.unknownFields().sizeInBytes();
            }
            case 7: {
                ReceiptBatch message = (ReceiptBatch) target;
                // A ReceiptBatch is just a repeated Receipt list under tag 1, sized by the same
                // Receipt codec that Campaign uses for its tag 15 list.
                int size = Receipt.CODEC.repeated().sizeWithTag(1, message.receipts);
                return size + message.unknownFields().sizeInBytes();
            }
            case 8: {
                DeviceInfo message = (DeviceInfo) target;
                // Every DeviceInfo field is optional, so an instance whose eighteen fields are all
                // null has a size made of its unknown-field bytes alone.
                int size = message.model != null ? STRING.sizeWithTag(1, message.model) : 0;
                if (message.osVersion != null)
                    size += STRING.sizeWithTag(2, message.osVersion);
                if (message.manufacturer != null)
                    size += STRING.sizeWithTag(3, message.manufacturer);
                if (message.brand != null)
                    size += STRING.sizeWithTag(4, message.brand);
                if (message.locale != null)
                    size += STRING.sizeWithTag(5, message.locale);
                if (message.timezone != null)
                    size += STRING.sizeWithTag(6, message.timezone);
                if (message.width != null)
                    size += INT32.sizeWithTag(7, message.width);
                if (message.height != null)
                    size += INT32.sizeWithTag(8, message.height);
                if (message.density != null)
                    size += INT32.sizeWithTag(9, message.density);
                if (message.carrier != null)
                    size += STRING.sizeWithTag(10, message.carrier);
                if (message.network != null)
                    size += STRING.sizeWithTag(11, message.network);
                if (message.ip != null)
                    size += STRING.sizeWithTag(12, message.ip);
                if (message.userAgent != null)
                    size += STRING.sizeWithTag(13, message.userAgent);
                if (message.appVersion != null)
                    size += STRING.sizeWithTag(14, message.appVersion);
                if (message.deviceId != null)
                    size += STRING.sizeWithTag(15, message.deviceId);
                if (message.advertisingId != null)
                    size += STRING.sizeWithTag(16, message.advertisingId);
                if (message.pushToken != null)
                    size += STRING.sizeWithTag(17, message.pushToken);
                if (message.language != null)
                    size += STRING.sizeWithTag(18, message.language);
                return size + message.unknownFields().sizeInBytes();
            }
            case 9: {
                AppInfo message = (AppInfo) target;
                // All three AppInfo fields, id, version and build under tags 1 to 3, are optional
                // strings.
                int size = message.id != null ? STRING.sizeWithTag(1, message.id) : 0;
                if (message.version != null)
                    size += STRING.sizeWithTag(2, message.version);
                if (message.build != null)
                    size += STRING.sizeWithTag(3, message.build);
                return size + message.unknownFields().sizeInBytes();
            }
            case 10: {
                Placement message = (Placement) target;
                // Placement counts tags 1, 2, 4 and 5 only; tag 3 is never written, consistent
                // with decodePlacement, which reads and discards it.
                int size = message.name != null ? STRING.sizeWithTag(1, message.name) : 0;
                if (message.position != null)
                    size += INT32.sizeWithTag(2, message.position);
                if (message.id != null)
                    size += STRING.sizeWithTag(4, message.id);
                if (message.location != null)
                    size += STRING.sizeWithTag(5, message.location);
                return size + message.unknownFields().sizeInBytes();
            }
            default: {
                Envelope message = (Envelope) target;
                // The default branch treats any kind not listed above as an Envelope. Its tag 1
                // field, named event, is sized with DeviceInfo.CODEC, the same codec
                // decodeEnvelope uses to read it and encode uses to write it, so the three agree.
                int size = message.event != null ? DeviceInfo.CODEC.sizeWithTag(1, message.event) : 0;
                if (message.placement != null)
                    size += Placement.CODEC.sizeWithTag(2, message.placement);
                if (message.campaign != null)
                    size += Campaign.CODEC.sizeWithTag(3, message.campaign);
                return size + message.unknownFields().sizeInBytes();
            }
        }
    }

    /**
     * Dispatches to the static decoder for kind. Each decoder consumes exactly one message from
     * the reader, bracketed by beginMessage and endMessage, and returns a newly constructed record
     * built from the collected field values.
     */
    @Override
    public Object decode(MessageReader reader) throws java.io.IOException {
        switch (kind) {
            case 0:
                return decodeEventRecord(reader);
            case 1:
                return decodeEventRef(reader);
            case 2:
                return decodeStringList(reader);
            case 3:
                return decodeKeyValue(reader);
            case 4:
                return decodeProductInfo(reader);
            case 5:
                return decodeReceipt(reader);
            case 6:
                return decodeCampaign(reader);
            case 7:
                return decodeReceiptBatch(reader);
            case 8:
                return decodeDeviceInfo(reader);
            case 9:
                return decodeAppInfo(reader);
            case 10:
                return decodePlacement(reader);
            default:
                return decodeEnvelope(reader);
        }
    }

    /**
     * Reads one EventRecord. Every field starts as null and is filled when its tag appears, so
     * fields may arrive in any order, and a later occurrence of a single-valued tag overwrites the
     * earlier one: two tag 2 entries "a" then "b" leave name as "b". Tag 17 instead appends to
     * attributes, and a repeated nested-record tag replaces the earlier record entirely rather
     * than merging into it.
     */
    private static EventRecord decodeEventRecord(MessageReader reader) throws IOException {
        // Created before beginMessage so it exists even when no tag 17 appears; the record then
        // receives an empty list instead of null.
        ItemList attributes = MessageSupport.newList();
        // The token returned here is handed back to endMessage after the loop; the nested decode
        // calls for tags 5, 6, 7, 10, 11, 17 and 18 open and close their own tokens on the same
        // reader in between.
        long token = reader.beginMessage();
        EventType type = null;
        Long sessionId = null;
        String label = null;
        String name = null;
        Long parentId = null;
        Long duration = null;
        Long time = null;
        DeviceInfo device = null;
        Placement placement = null;
        Campaign campaign = null;
        Integer priority = null;
        Integer retries = null;
        EventRef eventRef = null;
        ProductInfo product = null;
        String screenName = null;
        String screenId = null;
        AppInfo app = null;
        String userId = null;
        String clientId = null;
        String description = null;
        String region = null;
        Integer count = null;
        Long startedAt = null;
        Long endedAt = null;
        // Both stay null until the first unknown tag or unknown enum value turns up, so a message
        // with only known tags allocates no buffer; once created they are set together and reused
        // for the rest of this message.
        TaggedHolder unknownWriter = null;
        GrowableBuffer unknownBuffer = null;
        while (true) {
            // nextTag returns -1 at the end of the current message, which is the only way out of
            // the loop.
            int tag = reader.nextTag();
            if (tag == -1) {
                break;
            }
            // Taken fresh on each pass; the string cases read their length from the reader and
            // then hand that length to readString on this source.
            ByteSource source = reader.source;
            switch (tag) {
                case 1:
                    try {
                        // The raw number is mapped by hand: 0 APP, 1 CAMPAIGN, 2 CUSTOM, 3 USAGES.
                        // Any other number throws UnknownEnumValueException inside this try, so
                        // the catch below can keep the number instead of failing the whole
                        // message.
                        int value = reader.readVarint32();
                        EventType decoded;
                        switch (value) {
                            case 0:
                                decoded = EventType.APP;
                                break;
                            case 1:
                                decoded = EventType.CAMPAIGN;
                                break;
                            case 2:
                                decoded = EventType.CUSTOM;
                                break;
                            case 3:
                                decoded = EventType.USAGES;
                                break;
                            default:
                                decoded = null;
                                break;
                        }
                        if (decoded == null) {
                            throw new UnknownEnumValueException(value, EventType.class);
                        }
                        type = decoded;
                    } catch (UnknownEnumValueException e) {
                        // An unrecognized enum value is kept as an unknown field.
                        Long rawValue = (long) e.value;
                        // Same lazy setup as in the default branch: the buffer and its holder are
                        // created together on the first field that has to be kept.
                        if (unknownWriter == null) {
                            unknownBuffer = new GrowableBuffer();
                            unknownWriter = new TaggedHolder(unknownBuffer, 19);
                        }
                        try {
                            // The unknown number, widened to a Long, is re-encoded with the
                            // original tag through the adapter for encoding 1. type keeps whatever
                            // it held before, so a message whose only tag 1 value is unrecognized
                            // ends with type null and fails the required check below.
                            EncodingAdapters.forEncoding(1).encodeWithTag(unknownWriter, tag, rawValue);
                        } catch (IOException ex) {
                            // Writing into the in-memory GrowableBuffer is treated as unable to
                            // fail, so an IOException here becomes an AssertionError instead of
                            // being passed to the caller as an IOException.
                            throw new AssertionError();
                        }
                    }
                    break;
                case 2:
                    // Strings are length-prefixed: readScalarLength runs first, and readString
                    // then consumes that many from the source captured for this pass.
                    name = source.readString(reader.readScalarLength());
                    break;
                case 3:
                    // Tags 3, 4, 19, 21, 24 and 25 are read as 64-bit varints into Long locals;
                    // tags 8, 9 and 23 use readVarint32 and are boxed to Integer.
                    time = reader.readVarint64();
                    break;
                case 4:
                    duration = reader.readVarint64();
                    break;
                case 5:
                    // Nested records are decoded by their own type's codec on the same reader, and
                    // the cast is needed because decode returns Object. A second tag 5 replaces
                    // the first DeviceInfo entirely.
                    device = (DeviceInfo) DeviceInfo.CODEC.decode(reader);
                    break;
                case 6:
                    placement = (Placement) Placement.CODEC.decode(reader);
                    break;
                case 7:
                    campaign = (Campaign) Campaign.CODEC.decode(reader);
                    break;
                case 8:
                    priority = reader.readVarint32();
                    break;
                case 9:
                    retries = reader.readVarint32();
                    break;
                case 10:
                    eventRef = (EventRef) EventRef.CODEC.decode(reader);
                    break;
                case 11:
                    product = (ProductInfo) ProductInfo.CODEC.decode(reader);
                    break;
                case 12:
                    screenName = source.readString(reader.readScalarLength());
                    break;
                case 13:
                    screenId = source.readString(reader.readScalarLength());
                    break;
                case 14:
                    userId = source.readString(reader.readScalarLength());
                    break;
                case 15:
                    clientId = source.readString(reader.readScalarLength());
                    break;
                case 16:
                    description = source.readString(reader.readScalarLength());
                    break;
                case 17:
                    // Each tag 17 occurrence appends one KeyValue, so the attribute order follows
                    // the order of the entries in the input.
                    attributes.add((KeyValue) KeyValue.CODEC.decode(reader));
                    break;
                case 18:
                    app = (AppInfo) AppInfo.CODEC.decode(reader);
                    break;
                case 19:
                    sessionId = reader.readVarint64();
                    break;
                case 20:
                    label = source.readString(reader.readScalarLength());
                    break;
                case 21:
                    parentId = reader.readVarint64();
                    break;
                case 22:
                    region = source.readString(reader.readScalarLength());
                    break;
                case 23:
                    count = reader.readVarint32();
                    break;
                case 24:
                    startedAt = reader.readVarint64();
                    break;
                case 25:
                    endedAt = reader.readVarint64();
                    break;
                default: {
                    // Unknown tags: the adapter chosen by the reader's current field encoding
                    // decodes the value, then the same adapter writes it back under the same tag
                    // into the unknown buffer. The encoding is looked up once and used for both
                    // steps, so the value is written in the form it was read.
                    int encoding = reader.fieldEncoding;
                    Object value = EncodingAdapters.forEncoding(encoding).decode(reader);
                    if (unknownWriter == null) {
                        unknownBuffer = new GrowableBuffer();
                        unknownWriter = new TaggedHolder(unknownBuffer, 19);
                    }
                    try {
                        EncodingAdapters.forEncoding(encoding).encodeWithTag(unknownWriter, tag, value);
                    } catch (IOException e) {
                        throw new AssertionError();
                    }
                    break;
                }
            }
        }
        // Closes the message opened at the top with the same token; it runs before the
        // required-field check, so the reader has finished this message by the time the check is
        // made.
        reader.endMessage(token);
        // type, name and time are required; when any is null the helper receives each value paired
        // with its field name.
        if (type == null || name == null || time == null) {
            MessageSupport.missingRequiredFields(type, "type", name, "name", time, "time");
        }
        ByteData unknownFields;
        // With no unknown fields the shared ByteData.EMPTY is used; otherwise the collected bytes
        // are read out of a clone of the buffer, not from unknownBuffer itself, and wrapped in a
        // new ByteData.
        if (unknownBuffer != null) {
            GrowableBuffer copy = unknownBuffer.clone();
            byte[] bytes = copy.readBytes();
            unknownFields = new ByteData(bytes);
        } else {
            unknownFields = ByteData.EMPTY;
        }
        // The constructor's parameter order differs from tag order and from the order of the
        // locals above, so arguments have to be matched by name when a field is added.
        return new EventRecord(type, name, time, sessionId, label, parentId, duration, device, placement, campaign,
                priority, retries, eventRef, product, screenName, screenId, app, userId, clientId, description,
                attributes, region, count, startedAt, endedAt, unknownFields);
    }

    /**
     * Same pattern as decodeEventRecord for a three-field record: type under tag 1 with the same 0
     * to 3 enum mapping and the same fallback to unknown fields for other numbers, name under tag
     * 2, and an optional label under tag 3.
     */
    private static EventRef decodeEventRef(MessageReader reader) throws IOException {
        long token = reader.beginMessage();
        EventType type = null;
        String name = null;
        GrowableBuffer unknownBuffer = null;
        TaggedHolder unknownWriter = null;
        String label = null;
        while (true) {
            int tag = reader.nextTag();
            if (tag == -1) {
                break;
            }
            // Only tags 1, 2 and 3 are recognized; every other tag goes to the unknown buffer
            // through the default branch.
            switch (tag) {
                case 1:
                    try {
                        int value = reader.readVarint32();
                        EventType decoded;
                        switch (value) {
                            case 0:
                                decoded = EventType.APP;
                                break;
                            case 1:
                                decoded = EventType.CAMPAIGN;
                                break;
                            case 2:
                                decoded = EventType.CUSTOM;
                                break;
                            case 3:
                                decoded = EventType.USAGES;
                                break;
                            default:
                                decoded = null;
                                break;
                        }
                        if (decoded == null) {
                            // An unrecognized number leaves type unchanged; if no valid tag 1
                            // value arrives at all, the required check after the loop sees null.
                            throw new UnknownEnumValueException(value, EventType.class);
                        }
                        type = decoded;
                    } catch (UnknownEnumValueException e) {
                        // An unrecognized enum value is kept as an unknown field.
                        Long rawValue = (long) e.value;
                        if (unknownWriter == null) {
                            unknownBuffer = new GrowableBuffer();
                            unknownWriter = new TaggedHolder(unknownBuffer, 19);
                        }
                        try {
                            // The unknown enum number is kept under tag 1 among the unknown
                            // fields, so encode writes it back with the rest of them.
                            EncodingAdapters.forEncoding(1).encodeWithTag(unknownWriter, tag, rawValue);
                        } catch (IOException ex) {
                            throw new AssertionError();
                        }
                    }
                    break;
                case 2:
                    // This decoder reads through reader.source directly instead of caching it in a
                    // local first; the length is still read before the string.
                    name = reader.source.readString(reader.readScalarLength());
                    break;
                case 3:
                    label = reader.source.readString(reader.readScalarLength());
                    break;
                default: {
                    int encoding = reader.fieldEncoding;
                    Object value = EncodingAdapters.forEncoding(encoding).decode(reader);
                    if (unknownWriter == null) {
                        unknownBuffer = new GrowableBuffer();
                        unknownWriter = new TaggedHolder(unknownBuffer, 19);
                    }
                    try {
                        EncodingAdapters.forEncoding(encoding).encodeWithTag(unknownWriter, tag, value);
                    } catch (IOException e) {
                        throw new AssertionError();
                    }
                    break;
                }
            }
        }
        reader.endMessage(token);
        // type and name are required; label may stay null.
        if (type == null || name == null) {
            MessageSupport.missingRequiredFields(type, "type", name, "name");
        }
        // An EventRef with no unknown tags shares ByteData.EMPTY rather than holding its own empty
        // array.
        ByteData unknownFields;
        if (unknownBuffer != null) {
            GrowableBuffer copy = unknownBuffer.clone();
            byte[] bytes = copy.readBytes();
            unknownFields = new ByteData(bytes);
        } else {
            unknownFields = ByteData.EMPTY;
        }
        // Returns the record with label null when tag 3 never appeared.
        return new EventRef(type, name, label, unknownFields);
    }

    /**
     * Collects every tag 1 string in input order and sends every other tag to the unknown buffer.
     * Example: tags 1 "x", 5 with any value, then 1 "y" give values [x, y] and one unknown entry
     * for tag 5.
     */
    private static StringList decodeStringList(MessageReader reader) throws IOException {
        // Created before the loop so a StringList with no tag 1 gets an empty list rather than
        // null.
        ItemList values = MessageSupport.newList();
        long token = reader.beginMessage();
        GrowableBuffer unknownBuffer = null;
        TaggedHolder unknownWriter = null;
        while (true) {
            int tag = reader.nextTag();
            if (tag == -1) {
                break;
            }
            // For any tag other than 1, the value is kept as an unknown field and the continue
            // skips the string read below; only the catch path leaves that branch by throwing.
            if (tag != 1) {
                int encoding = reader.fieldEncoding;
                Object value = EncodingAdapters.forEncoding(encoding).decode(reader);
                if (unknownWriter == null) {
                    unknownBuffer = new GrowableBuffer();
                    unknownWriter = new TaggedHolder(unknownBuffer, 19);
                }
                try {
                    EncodingAdapters.forEncoding(encoding).encodeWithTag(unknownWriter, tag, value);
                    continue;
                } catch (IOException e) {
                    throw new AssertionError();
                }
            }
            // Reached only for tag 1: the length is read first and then that many are consumed as
            // one list entry.
            long length = reader.readScalarLength();
            values.add(reader.source.readString(length));
        }
        // No field of a StringList is required, so there is no check after the loop.
        reader.endMessage(token);
        ByteData unknownFields;
        if (unknownBuffer != null) {
            GrowableBuffer copy = unknownBuffer.clone();
            byte[] bytes = copy.readBytes();
            unknownFields = new ByteData(bytes);
        } else {
            unknownFields = ByteData.EMPTY;
        }
        return new StringList(values, unknownFields);
    }

    /**
     * Reads a name under tag 1 and a 64-bit value under tag 2, both required; a repeated tag keeps
     * the last value read.
     */
    private static KeyValue decodeKeyValue(MessageReader reader) throws IOException {
        long token = reader.beginMessage();
        String name = null;
        Long value = null;
        GrowableBuffer unknownBuffer = null;
        TaggedHolder unknownWriter = null;
        while (true) {
            int tag = reader.nextTag();
            if (tag == -1) {
                break;
            }
            // Known tags are matched with an if chain instead of a switch; the behaviour is the
            // same as in the switch-based decoders.
            if (tag == 1) {
                long length = reader.readScalarLength();
                name = reader.source.readString(length);
            } else if (tag == 2) {
                value = reader.readVarint64();
            } else {
                // Named unknownValue here because value is already the tag 2 local; the
                // keep-and-re-encode steps match the other decoders.
                int encoding = reader.fieldEncoding;
                Object unknownValue = EncodingAdapters.forEncoding(encoding).decode(reader);
                if (unknownWriter == null) {
                    unknownBuffer = new GrowableBuffer();
                    unknownWriter = new TaggedHolder(unknownBuffer, 19);
                }
                try {
                    EncodingAdapters.forEncoding(encoding).encodeWithTag(unknownWriter, tag, unknownValue);
                } catch (IOException e) {
                    throw new AssertionError();
                }
            }
        }
        reader.endMessage(token);
        // Both fields are required, matching encode and encodedSize, which write and count them
        // without null checks.
        if (name == null || value == null) {
            MessageSupport.missingRequiredFields(name, "name", value, "value");
        }
        ByteData unknownFields;
        if (unknownBuffer != null) {
            GrowableBuffer copy = unknownBuffer.clone();
            byte[] bytes = copy.readBytes();
            unknownFields = new ByteData(bytes);
        } else {
            unknownFields = ByteData.EMPTY;
        }
        // Returns a KeyValue with unknownFields set to ByteData.EMPTY unless some unrecognized tag
        // was seen.
        return new KeyValue(name, value, unknownFields);
    }

    /**
     * Reads a ProductInfo with fourteen known tags, of which only productId under tag 1 is
     * required; all others may remain null.
     */
    private static ProductInfo decodeProductInfo(MessageReader reader) throws IOException {
        long token = reader.beginMessage();
        GrowableBuffer unknownBuffer = null;
        String productId = null;
        Integer quantity = null;
        Double price = null;
        String currency = null;
        String title = null;
        String description = null;
        String category = null;
        String brand = null;
        Integer rating = null;
        Long stock = null;
        String sku = null;
        String imageUrl = null;
        String url = null;
        String extra = null;
        TaggedHolder unknownWriter = null;
        while (true) {
            int tag = reader.nextTag();
            if (tag == -1) {
                break;
            }
            // Taken fresh on each pass; the string tags 1, 4 to 8 and 11 to 14 all read through
            // it.
            ByteSource source = reader.source;
            switch (tag) {
                case 1:
                    productId = source.readString(reader.readScalarLength());
                    break;
                case 2:
                    // quantity and rating under tags 2 and 9 are 32-bit varints; stock under tag
                    // 10 is a 64-bit varint.
                    quantity = reader.readVarint32();
                    break;
                case 3:
                    // Tag 3 arrives as 64 raw bits reinterpreted as an IEEE 754 double, so the bit
                    // pattern 0x3FF0000000000000 gives 1.0.
                    price = Double.longBitsToDouble(reader.readFixed64());
                    break;
                case 4:
                    currency = source.readString(reader.readScalarLength());
                    break;
                case 5:
                    title = source.readString(reader.readScalarLength());
                    break;
                case 6:
                    description = source.readString(reader.readScalarLength());
                    break;
                case 7:
                    category = source.readString(reader.readScalarLength());
                    break;
                case 8:
                    brand = source.readString(reader.readScalarLength());
                    break;
                case 9:
                    rating = reader.readVarint32();
                    break;
                case 10:
                    stock = reader.readVarint64();
                    break;
                case 11:
                    sku = source.readString(reader.readScalarLength());
                    break;
                case 12:
                    imageUrl = source.readString(reader.readScalarLength());
                    break;
                case 13:
                    url = source.readString(reader.readScalarLength());
                    break;
                case 14:
                    extra = source.readString(reader.readScalarLength());
                    break;
                default: {
                    int encoding = reader.fieldEncoding;
                    Object value = EncodingAdapters.forEncoding(encoding).decode(reader);
                    if (unknownWriter == null) {
                        unknownBuffer = new GrowableBuffer();
                        unknownWriter = new TaggedHolder(unknownBuffer, 19);
                    }
                    try {
                        EncodingAdapters.forEncoding(encoding).encodeWithTag(unknownWriter, tag, value);
                    } catch (IOException e) {
                        throw new AssertionError();
                    }
                    break;
                }
            }
        }
        reader.endMessage(token);
        // productId is the single required field; every other ProductInfo field is optional.
        if (productId == null) {
            MessageSupport.missingRequiredFields(productId, "productId");
        }
        ByteData unknownFields;
        if (unknownBuffer != null) {
            GrowableBuffer copy = unknownBuffer.clone();
            byte[] bytes = copy.readBytes();
            unknownFields = new ByteData(bytes);
        } else {
            unknownFields = ByteData.EMPTY;
        }
        // Returns the record with every field that never appeared left null.
        return new ProductInfo(productId, quantity, price, currency, title, description, category, brand, rating,
                stock, sku, imageUrl, url, extra, unknownFields);
    }

    /**
     * Reads a Receipt: id under tag 1 and received under tag 2 are required, and expires under tag
     * 3 is optional.
     */
    private static Receipt decodeReceipt(MessageReader reader) throws IOException {
        long token = reader.beginMessage();
        String id = null;
        Long received = null;
        GrowableBuffer unknownBuffer = null;
        TaggedHolder unknownWriter = null;
        Long expires = null;
        while (true) {
            int tag = reader.nextTag();
            if (tag == -1) {
                break;
            }
            // Tags are matched with an if chain in tag order; anything other than 1, 2 or 3 goes
            // to the unknown buffer.
            if (tag == 1) {
                long length = reader.readScalarLength();
                id = reader.source.readString(length);
            } else if (tag == 2) {
                received = reader.readVarint64();
            } else if (tag == 3) {
                expires = reader.readVarint64();
            } else {
                int encoding = reader.fieldEncoding;
                Object value = EncodingAdapters.forEncoding(encoding).decode(reader);
                if (unknownWriter == null) {
                    unknownBuffer = new GrowableBuffer();
                    unknownWriter = new TaggedHolder(unknownBuffer, 19);
                }
                try {
                    EncodingAdapters.forEncoding(encoding).encodeWithTag(unknownWriter, tag, value);
                } catch (IOException e) {
                    throw new AssertionError();
                }
            }
        }
        reader.endMessage(token);
        // id and received must both have appeared; expires may stay null.
        if (id == null || received == null) {
            MessageSupport.missingRequiredFields(id, "id", received, "received");
        }
        ByteData unknownFields;
        if (unknownBuffer != null) {
            GrowableBuffer copy = unknownBuffer.clone();
            byte[] bytes = copy.readBytes();
            unknownFields = new ByteData(bytes);
        } else {
            unknownFields = ByteData.EMPTY;
        }
        // The Receipt codec is also used for Campaign tag 15 and ReceiptBatch tag 1, so this
        // decoder runs once per list entry there.
        return new Receipt(id, received, expires, unknownFields);
    }

    /**
     * Reads a Campaign with two lists, receipts under tag 15 holding nested Receipt records and
     * tags under tag 26 holding strings, plus twenty-five optional scalar fields. No field is
     * checked as required after the loop, so a Campaign with no known tags still decodes to a
     * record with every scalar field null and both lists empty.
     */
    private static Campaign decodeCampaign(MessageReader reader) throws IOException {
        // Both lists are created before beginMessage so they are empty rather than null when their
        // tags never appear.
        ItemList receipts = MessageSupport.newList();
        ItemList tags = MessageSupport.newList();
        long token = reader.beginMessage();
        GrowableBuffer unknownBuffer = null;
        TaggedHolder unknownWriter = null;
        Long id = null;
        String name = null;
        Integer priority = null;
        Integer weight = null;
        Integer score = null;
        Long startTime = null;
        Long endTime = null;
        Long createdAt = null;
        String status = null;
        Integer rank = null;
        Double cost = null;
        Long impressions = null;
        Double ctr = null;
        String channel = null;
        Boolean active = null;
        String segment = null;
        Integer minAge = null;
        Integer maxAge = null;
        String region = null;
        String country = null;
        String city = null;
        String street = null;
        String postal = null;
        Boolean featured = null;
        Long lastUpdated = null;
        while (true) {
            int tag = reader.nextTag();
            if (tag == -1) {
                break;
            }
            // Taken fresh on each pass for the string tags 2, 5, 8 to 12, 20, 23 and 26.
            ByteSource source = reader.source;
            switch (tag) {
                case 1:
                    // Tags 1, 4, 17, 18, 19 and 27 are 64-bit varints; tags 3, 6, 7, 13, 14 and 16
                    // are 32-bit varints.
                    id = reader.readVarint64();
                    break;
                case 2:
                    name = source.readString(reader.readScalarLength());
                    break;
                case 3:
                    rank = reader.readVarint32();
                    break;
                case 4:
                    impressions = reader.readVarint64();
                    break;
                case 5:
                    segment = source.readString(reader.readScalarLength());
                    break;
                case 6:
                    minAge = reader.readVarint32();
                    break;
                case 7:
                    maxAge = reader.readVarint32();
                    break;
                case 8:
                    region = source.readString(reader.readScalarLength());
                    break;
                case 9:
                    country = source.readString(reader.readScalarLength());
                    break;
                case 10:
                    city = source.readString(reader.readScalarLength());
                    break;
                case 11:
                    street = source.readString(reader.readScalarLength());
                    break;
                case 12:
                    postal = source.readString(reader.readScalarLength());
                    break;
                case 13:
                    priority = reader.readVarint32();
                    break;
                case 14:
                    weight = reader.readVarint32();
                    break;
                case 15:
                    // Each tag 15 entry decodes one nested Receipt through Receipt.CODEC and
                    // appends it, so receipts keep their input order.
                    receipts.add((Receipt) Receipt.CODEC.decode(reader));
                    break;
                case 16:
                    score = reader.readVarint32();
                    break;
                case 17:
                    startTime = reader.readVarint64();
                    break;
                case 18:
                    endTime = reader.readVarint64();
                    break;
                case 19:
                    createdAt = reader.readVarint64();
                    break;
                case 20:
                    status = source.readString(reader.readScalarLength());
                    break;
                case 21:
                    // cost and ctr under tags 21 and 22 are read as 64 raw bits and reinterpreted
                    // as doubles, the same conversion used for ProductInfo price.
                    cost = Double.longBitsToDouble(reader.readFixed64());
                    break;
                case 22:
                    ctr = Double.longBitsToDouble(reader.readFixed64());
                    break;
                case 23:
                    channel = source.readString(reader.readScalarLength());
                    break;
                case 24:
                    // Booleans go through the BOOL adapter and are cast back to Boolean because
                    // decode returns Object.
                    active = (Boolean) BOOL.decode(reader);
                    break;
                case 25:
                    featured = (Boolean) BOOL.decode(reader);
                    break;
                case 26:
                    // Each tag 26 entry appends one string; repeated entries are all kept, unlike
                    // the single-valued tags, where the last one wins.
                    tags.add(source.readString(reader.readScalarLength()));
                    break;
                case 27:
                    lastUpdated = reader.readVarint64();
                    break;
                default: {
                    int encoding = reader.fieldEncoding;
                    Object value = EncodingAdapters.forEncoding(encoding).decode(reader);
                    if (unknownWriter == null) {
                        unknownBuffer = new GrowableBuffer();
                        unknownWriter = new TaggedHolder(unknownBuffer, 19);
                    }
                    try {
                        EncodingAdapters.forEncoding(encoding).encodeWithTag(unknownWriter, tag, value);
                    } catch (IOException e) {
                        throw new AssertionError();
                    }
                    break;
                }
            }
        }
        // Ends the message after the loop; no required-field check follows for Campaign.
        reader.endMessage(token);
        ByteData unknownFields;
        if (unknownBuffer != null) {
            GrowableBuffer copy = unknownBuffer.clone();
            byte[] bytes = copy.readBytes();
            unknownFields = new ByteData(bytes);
        } else {
            unknownFields = ByteData.EMPTY;
        }
        // lastUpdated is passed after createdAt here, while encode writes it before createdAt;
        // constructor order, tag number and write order are independent of one another.
        return new Campaign(id, name, priority, weight, receipts, score, startTime, endTime, createdAt, lastUpdated,
                status, rank, cost, impressions, ctr, channel, active, segment, minAge, maxAge, region, country,
                city, street, postal, tags, featured, unknownFields);
    }

    /**
     * Reads a ReceiptBatch: every tag 1 entry is a nested Receipt appended in input order, and
     * every other tag is kept as an unknown field.
     */
    private static ReceiptBatch decodeReceiptBatch(MessageReader reader) throws IOException {
        ItemList receipts = MessageSupport.newList();
        long token = reader.beginMessage();
        GrowableBuffer unknownBuffer = null;
        TaggedHolder unknownWriter = null;
        while (true) {
            int tag = reader.nextTag();
            if (tag == -1) {
                break;
            }
            // For any tag other than 1 the value is kept as an unknown field and the continue
            // skips the Receipt decode below.
            if (tag != 1) {
                int encoding = reader.fieldEncoding;
                Object value = EncodingAdapters.forEncoding(encoding).decode(reader);
                if (unknownWriter == null) {
                    unknownBuffer = new GrowableBuffer();
                    unknownWriter = new TaggedHolder(unknownBuffer, 19);
                }
                try {
                    EncodingAdapters.forEncoding(encoding).encodeWithTag(unknownWriter, tag, value);
                    continue;
                } catch (IOException e) {
                    throw new AssertionError();
                }
            }
            // Reached only for tag 1; the nested decode opens and closes its own message on the
            // same reader.
            receipts.add((Receipt) Receipt.CODEC.decode(reader));
        }
        reader.endMessage(token);
        ByteData unknownFields;
        if (unknownBuffer != null) {
            GrowableBuffer copy = unknownBuffer.clone();
            byte[] bytes = copy.readBytes();
            unknownFields = new ByteData(bytes);
        } else {
            unknownFields = ByteData.EMPTY;
        }
        // A batch with no tag 1 entries is returned with an empty receipts list.
        return new ReceiptBatch(receipts, unknownFields);
    }

    /**
     * Reads a DeviceInfo with eighteen optional fields under tags 1 to 18, all strings except
     * width, height and density under tags 7 to 9, which are 32-bit varints; no required check
     * follows.
     */
    private static DeviceInfo decodeDeviceInfo(MessageReader reader) throws IOException {
        long token = reader.beginMessage();
        GrowableBuffer unknownBuffer = null;
        TaggedHolder unknownWriter = null;
        String model = null;
        String osVersion = null;
        String manufacturer = null;
        String brand = null;
        String locale = null;
        String timezone = null;
        Integer width = null;
        Integer height = null;
        Integer density = null;
        String carrier = null;
        String network = null;
        String ip = null;
        String userAgent = null;
        String appVersion = null;
        String deviceId = null;
        String advertisingId = null;
        String pushToken = null;
        String language = null;
        while (true) {
            int tag = reader.nextTag();
            if (tag == -1) {
                break;
            }
            // Taken fresh on each pass for the fifteen string tags.
            ByteSource source = reader.source;
            switch (tag) {
                case 1:
                    model = source.readString(reader.readScalarLength());
                    break;
                case 2:
                    osVersion = source.readString(reader.readScalarLength());
                    break;
                case 3:
                    manufacturer = source.readString(reader.readScalarLength());
                    break;
                case 4:
                    brand = source.readString(reader.readScalarLength());
                    break;
                case 5:
                    locale = source.readString(reader.readScalarLength());
                    break;
                case 6:
                    timezone = source.readString(reader.readScalarLength());
                    break;
                case 7:
                    // width, height and density are read with readVarint32 and boxed to Integer.
                    width = reader.readVarint32();
                    break;
                case 8:
                    height = reader.readVarint32();
                    break;
                case 9:
                    density = reader.readVarint32();
                    break;
                case 10:
                    carrier = source.readString(reader.readScalarLength());
                    break;
                case 11:
                    network = source.readString(reader.readScalarLength());
                    break;
                case 12:
                    ip = source.readString(reader.readScalarLength());
                    break;
                case 13:
                    userAgent = source.readString(reader.readScalarLength());
                    break;
                case 14:
                    appVersion = source.readString(reader.readScalarLength());
                    break;
                case 15:
                    deviceId = source.readString(reader.readScalarLength());
                    break;
                case 16:
                    advertisingId = source.readString(reader.readScalarLength());
                    break;
                case 17:
                    pushToken = source.readString(reader.readScalarLength());
                    break;
                case 18:
                    language = source.readString(reader.readScalarLength());
                    break;
                default: {
                    int encoding = reader.fieldEncoding;
                    Object value = EncodingAdapters.forEncoding(encoding).decode(reader);
                    if (unknownWriter == null) {
                        unknownBuffer = new GrowableBuffer();
                        unknownWriter = new TaggedHolder(unknownBuffer, 19);
                    }
                    try {
                        EncodingAdapters.forEncoding(encoding).encodeWithTag(unknownWriter, tag, value);
                    } catch (IOException e) {
                        throw new AssertionError();
                    }
                    break;
                }
            }
        }
        // Ends the message; every DeviceInfo field may be null in the returned record.
        reader.endMessage(token);
        ByteData unknownFields;
        if (unknownBuffer != null) {
            GrowableBuffer copy = unknownBuffer.clone();
            byte[] bytes = copy.readBytes();
            unknownFields = new ByteData(bytes);
        } else {
            unknownFields = ByteData.EMPTY;
        }
        // Arguments follow tag order 1 to 18, then the unknown fields.
        return new DeviceInfo(model, osVersion, manufacturer, brand, locale, timezone, width, height, density,
                carrier, network, ip, userAgent, appVersion, deviceId, advertisingId, pushToken, language,
                unknownFields);
    }

    /**
     * Reads an AppInfo with three optional strings, id, version and build under tags 1 to 3, and
     * no required check.
     */
    private static AppInfo decodeAppInfo(MessageReader reader) throws IOException {
        long token = reader.beginMessage();
        GrowableBuffer unknownBuffer = null;
        String id = null;
        String version = null;
        String build = null;
        TaggedHolder unknownWriter = null;
        while (true) {
            int tag = reader.nextTag();
            if (tag == -1) {
                break;
            }
            // Taken fresh on each pass; all three known tags are strings read through it.
            ByteSource source = reader.source;
            if (tag == 1) {
                id = source.readString(reader.readScalarLength());
            } else if (tag == 2) {
                version = source.readString(reader.readScalarLength());
            } else if (tag == 3) {
                build = source.readString(reader.readScalarLength());
            } else {
                int encoding = reader.fieldEncoding;
                Object value = EncodingAdapters.forEncoding(encoding).decode(reader);
                if (unknownWriter == null) {
                    unknownBuffer = new GrowableBuffer();
                    unknownWriter = new TaggedHolder(unknownBuffer, 19);
                }
                try {
                    EncodingAdapters.forEncoding(encoding).encodeWithTag(unknownWriter, tag, value);
                } catch (IOException e) {
                    throw new AssertionError();
                }
            }
        }
        // Ends the message; any of the three fields may be null in the result.
        reader.endMessage(token);
        ByteData unknownFields;
        if (unknownBuffer != null) {
            GrowableBuffer copy = unknownBuffer.clone();
            byte[] bytes = copy.readBytes();
            unknownFields = new ByteData(bytes);
        } else {
            unknownFields = ByteData.EMPTY;
        }
        return new AppInfo(id, version, build, unknownFields);
    }

    /**
     * Reads a Placement with name under tag 1, position under tag 2, id under tag 4 and location
     * under tag 5, all optional. Tag 3 has its own branch so its string is consumed without going
     * to the unknown buffer.
     */
    private static Placement decodePlacement(MessageReader reader) throws IOException {
        long token = reader.beginMessage();
        GrowableBuffer unknownBuffer = null;
        TaggedHolder unknownWriter = null;
        String name = null;
        Integer position = null;
        String id = null;
        String location = null;
        while (true) {
            int tag = reader.nextTag();
            if (tag == -1) {
                break;
            }
            ByteSource source = reader.source;
            if (tag == 1) {
                name = source.readString(reader.readScalarLength());
            } else if (tag == 2) {
                // position is the only numeric Placement field, read as a 32-bit varint.
                position = reader.readVarint32();
            } else if (tag == 3) {
                // Field 3 is read and dropped.
                source.readString(reader.readScalarLength());
            } else if (tag == 4) {
                // Reading tag 3's length and string above keeps the reader at the start of the
                // next tag even though the value is not stored; tag 4 fills id and tag 5 location.
                id = source.readString(reader.readScalarLength());
            } else if (tag == 5) {
                location = source.readString(reader.readScalarLength());
            } else {
                int encoding = reader.fieldEncoding;
                Object value = EncodingAdapters.forEncoding(encoding).decode(reader);
                if (unknownWriter == null) {
                    unknownBuffer = new GrowableBuffer();
                    unknownWriter = new TaggedHolder(unknownBuffer, 19);
                }
                try {
                    EncodingAdapters.forEncoding(encoding).encodeWithTag(unknownWriter, tag, value);
                } catch (IOException e) {
                    throw new AssertionError();
                }
            }
        }
        // Ends the message; a Placement whose tag 3 was read carries no trace of it, because it is
        // neither stored in a field nor kept among the unknown fields.
        reader.endMessage(token);
        ByteData unknownFields;
        if (unknownBuffer != null) {
            GrowableBuffer copy = unknownBuffer.clone();
            byte[] bytes = copy.readBytes();
            unknownFields = new ByteData(bytes);
        } else {
            unknownFields = ByteData.EMPTY;
        }
        // Returns the record with the four known fields and any unknown bytes.
        return new Placement(name, position, id, location, unknownFields);
    }

    /**
     * Reads up to three nested records: tag 1 is decoded with DeviceInfo.CODEC into the local
     * named event, tag 2 with Placement.CODEC and tag 3 with Campaign.CODEC. All are optional, and
     * a repeated tag keeps only the last record read.
     */
    private static Envelope decodeEnvelope(MessageReader reader) throws IOException {
        long token = reader.beginMessage();
        GrowableBuffer unknownBuffer = null;
        DeviceInfo event = null;
        Placement placement = null;
        Campaign campaign = null;
        TaggedHolder unknownWriter = null;
        while (true) {
            int tag = reader.nextTag();
            if (tag == -1) {
                break;
            }
            // Each nested decode runs on the same reader and returns Object, hence the casts.
            if (tag == 1) {
                event = (DeviceInfo) DeviceInfo.CODEC.decode(reader);
            } else if (tag == 2) {
                placement = (Placement) Placement.CODEC.decode(reader);
            } else if (tag == 3) {
                campaign = (Campaign) Campaign.CODEC.decode(reader);
            } else {
                int encoding = reader.fieldEncoding;
                Object value = EncodingAdapters.forEncoding(encoding).decode(reader);
                if (unknownWriter == null) {
                    unknownBuffer = new GrowableBuffer();
                    unknownWriter = new TaggedHolder(unknownBuffer, 19);
                }
                try {
                    EncodingAdapters.forEncoding(encoding).encodeWithTag(unknownWriter, tag, value);
                } catch (IOException e) {
                    throw new AssertionError();
                }
            }
        }
        // Ends the message; no Envelope field is required.
        reader.endMessage(token);
        ByteData unknownFields;
        if (unknownBuffer != null) {
            GrowableBuffer copy = unknownBuffer.clone();
            byte[] bytes = copy.readBytes();
            unknownFields = new ByteData(bytes);
        } else {
            unknownFields = ByteData.EMPTY;
        }
        // Returns the Envelope with whichever nested records appeared and null for the rest.
        return new Envelope(event, placement, campaign, unknownFields);
    }

    /**
     * Writes the known fields of the record selected by kind into target, then the stored unknown
     * fields. Required fields are written without null checks, optional ones only when non-null,
     * and lists are always passed to a repeated adapter. The write order inside a branch is not
     * numeric tag order, and every branch must stay in step with encodedSize for the same kind.
     */
    @Override
    public void encode(TaggedHolder target, Object value) throws java.io.IOException {
        // The case numbers must stay aligned with those in encodedSize and decode.
        switch (kind) {
            case 0: {
                EventRecord message = (EventRecord) value;
                // type, name and time are written unconditionally, matching the unconditional
                // sizes in encodedSize and the required check in decodeEventRecord.
                EventType.CODEC.encodeWithTag(target, 1, message.type);
                STRING.encodeWithTag(target, 2, message.name);
                INT64.encodeWithTag(target, 3, message.time);
                // Tags 19, 20 and 21 are written before tag 4, so the output is not in tag order;
                // the decoders in this class accept tags in any order.
                if (message.sessionId != null)
                    INT64.encodeWithTag(target, 19, message.sessionId);
                if (message.label != null)
                    STRING.encodeWithTag(target, 20, message.label);
                if (message.parentId != null)
                    INT64.encodeWithTag(target, 21, message.parentId);
                if (message.duration != null)
                    INT64.encodeWithTag(target, 4, message.duration);
                // Nested records are written by their own type's codec with the field's tag.
                if (message.device != null)
                    DeviceInfo.CODEC.encodeWithTag(target, 5, message.device);
                if (message.placement != null)
                    Placement.CODEC.encodeWithTag(target, 6, message.placement);
                if (message.campaign != null)
                    Campaign.CODEC.encodeWithTag(target, 7, message.campaign);
                if (message.priority != null)
                    INT32.encodeWithTag(target, 8, message.priority);
                if (message.retries != null)
                    INT32.encodeWithTag(target, 9, message.retries);
                if (message.eventRef != null)
                    EventRef.CODEC.encodeWithTag(target, 10, message.eventRef);
                if (message.product != null)
                    ProductInfo.CODEC.encodeWithTag(target, 11, message.product);
                if (message.screenName != null)
                    STRING.encodeWithTag(target, 12, message.screenName);
                if (message.screenId != null)
                    STRING.encodeWithTag(target, 13, message.screenId);
                // app under tag 18 is written between screenId under tag 13 and userId under tag
                // 14, the same place encodedSize counts it.
                if (message.app != null)
                    AppInfo.CODEC.encodeWithTag(target, 18, message.app);
                if (message.userId != null)
                    STRING.encodeWithTag(target, 14, message.userId);
                if (message.clientId != null)
                    STRING.encodeWithTag(target, 15, message.clientId);
                if (message.description != null)
                    STRING.encodeWithTag(target, 16, message.description);
                // The attributes list is passed to the repeated KeyValue adapter unconditionally,
                // matching the unconditional size in encodedSize.
                KeyValue.CODEC.repeated().encodeWithTag(target, 17, message.attributes);
                if (message.region != null)
                    STRING.encodeWithTag(target, 22, message.region);
                if (message.count != null)
                    INT32.encodeWithTag(target, 23, message.count);
                if (message.startedAt != null)
                    INT64.encodeWithTag(target, 24, message.startedAt);
                if (message.endedAt != null)
                    INT64.encodeWithTag(target, 25, message.endedAt);
                ((ByteSink) target.value).writeUnknownFields(message.unknownFields());
                // The unknown fields were written just above through target.value, which has to
                // hold a ByteSink for the cast to succeed; they go after all known fields. The
                // same final step closes every branch.
                return;
            }
            case 1: {
                EventRef message = (EventRef) value;
                // EventRef writes type and name unconditionally and label only when set.
                EventType.CODEC.encodeWithTag(target, 1, message.type);
                STRING.encodeWithTag(target, 2, message.name);
                if (message.label != null)
                    STRING.encodeWithTag(target, 3, message.label);
                ((ByteSink) target.value).writeUnknownFields(message.unknownFields());
                return;
            }
            case 2: {
                StringList message = (StringList) value;
                // The whole string list goes through the repeated STRING adapter under tag 1.
                STRING.repeated().encodeWithTag(target, 1, message.values);
                ((ByteSink) target.value).writeUnknownFields(message.unknownFields());
                return;
            }
            case 3: {
                KeyValue message = (KeyValue) value;
                // Both KeyValue fields are written without null checks, matching the required
                // check on read.
                STRING.encodeWithTag(target, 1, message.name);
                INT64.encodeWithTag(target, 2, message.value);
                ((ByteSink) target.value).writeUnknownFields(message.unknownFields());
                return;
            }
            case 4: {
                ProductInfo message = (ProductInfo) value;
                // productId is written unconditionally; the other thirteen fields only when
                // non-null.
                STRING.encodeWithTag(target, 1, message.productId);
                if (message.quantity != null)
                    INT32.encodeWithTag(target, 2, message.quantity);
                if (message.price != null)
                    DOUBLE.encodeWithTag(target, 3, message.price);
                if (message.currency != null)
                    STRING.encodeWithTag(target, 4, message.currency);
                if (message.title != null)
                    STRING.encodeWithTag(target, 5, message.title);
                if (message.description != null)
                    STRING.encodeWithTag(target, 6, message.description);
                if (message.category != null)
                    STRING.encodeWithTag(target, 7, message.category);
                if (message.brand != null)
                    STRING.encodeWithTag(target, 8, message.brand);
                if (message.rating != null)
                    INT32.encodeWithTag(target, 9, message.rating);
                if (message.stock != null)
                    INT64.encodeWithTag(target, 10, message.stock);
                if (message.sku != null)
                    STRING.encodeWithTag(target, 11, message.sku);
                if (message.imageUrl != null)
                    STRING.encodeWithTag(target, 12, message.imageUrl);
                if (message.url != null)
                    STRING.encodeWithTag(target, 13, message.url);
                if (message.extra != null)
                    STRING.encodeWithTag(target, 14, message.extra);
                ((ByteSink) target.value).writeUnknownFields(message.unknownFields());
                return;
            }
            case 5: {
                Receipt message = (Receipt) value;
                // id and received are always written; expires only when non-null.
                STRING.encodeWithTag(target, 1, message.id);
                INT64.encodeWithTag(target, 2, message.received);
                if (message.expires != null)
                    INT64.encodeWithTag(target, 3, message.expires);
                ((ByteSink) target.value).writeUnknownFields(message.unknownFields());
                return;
            }
            case 6: {
                Campaign message = (Campaign) value;
                // Campaign has no unconditional scalar fields; only its two lists are always
                // handed to an adapter.
                if (message.id != null)
                    INT64.encodeWithTag(target, 1, message.id);
                if (message.name != null)
                    STRING.encodeWithTag(target, 2, message.name);
                if (message.priority != null)
                    INT32.encodeWithTag(target, 13, message.priority);
                if (message.weight != null)
                    INT32.encodeWithTag(target, 14, message.weight);
                // The receipts list is written through the repeated Receipt adapter under tag 15.
                Receipt.CODEC.repeated().encodeWithTag(target, 15, message.receipts);
                if (message.score != null)
                    INT32.encodeWithTag(target, 16, message.score);
                if (message.startTime != null)
                    INT64.encodeWithTag(target, 17, message.startTime);
                if (message.endTime != null)
                    INT64.encodeWithTag(target, 18, message.endTime);
                // lastUpdated under tag 27 comes before createdAt under tag 19, in the same
                // position as in encodedSize.
                if (message.lastUpdated != null)
                    INT64.encodeWithTag(target, 27, message.lastUpdated);
                if (message.createdAt != null)
                    INT64.encodeWithTag(target, 19, message.createdAt);
                if (message.status != null)
                    STRING.encodeWithTag(target, 20, message.status);
                if (message.rank != null)
                    INT32.encodeWithTag(target, 3, message.rank);
                if (message.cost != null)
                    DOUBLE.encodeWithTag(target, 21, message.cost);
                if (message.impressions != null)
                    INT64.encodeWithTag(target, 4, message.impressions);
                if (message.ctr != null)
                    DOUBLE.encodeWithTag(target, 22, message.ctr);
                if (message.channel != null)
                    STRING.encodeWithTag(target, 23, message.channel);
                // active and featured go through the BOOL adapter, the same one decodeCampaign
                // uses to read them.
                if (message.active != null)
                    BOOL.encodeWithTag(target, 24, message.active);
                if (message.segment != null)
                    STRING.encodeWithTag(target, 5, message.segment);
                if (message.minAge != null)
                    INT32.encodeWithTag(target, 6, message.minAge);
                if (message.maxAge != null)
                    INT32.encodeWithTag(target, 7, message.maxAge);
                if (message.region != null)
                    STRING.encodeWithTag(target, 8, message.region);
                if (message.country != null)
                    STRING.encodeWithTag(target, 9, message.country);
                if (message.city != null)
                    STRING.encodeWithTag(target, 10, message.city);
                if (message.street != null)
                    STRING.encodeWithTag(target, 11, message.street);
                if (message.postal != null)
                    STRING.encodeWithTag(target, 12, message.postal);
                // The tags list goes through the repeated STRING adapter under tag 26, written
                // after postal and before featured.
                STRING.repeated().encodeWithTag(target, 26, message.tags);
                if (message.featured != null)
                    BOOL.encodeWithTag(target, 25, message.featured);
                ((ByteSink) target.value).writeUnknownFields(message.unknownFields());
                return;
            }
            case 7: {
                ReceiptBatch message = (ReceiptBatch) value;
                // A ReceiptBatch writes only its receipts list under tag 1, then its unknown
                // fields.
                Receipt.CODEC.repeated().encodeWithTag(target, 1, message.receipts);
                ((ByteSink) target.value).writeUnknownFields(message.unknownFields());
                return;
            }
            case 8: {
                DeviceInfo message = (DeviceInfo) value;
                // Every DeviceInfo field is optional and written in tag order 1 to 18.
                if (message.model != null)
                    STRING.encodeWithTag(target, 1, message.model);
                if (message.osVersion != null)
                    STRING.encodeWithTag(target, 2, message.osVersion);
                if (message.manufacturer != null)
                    STRING.encodeWithTag(target, 3, message.manufacturer);
                if (message.brand != null)
                    STRING.encodeWithTag(target, 4, message.brand);
                if (message.locale != null)
                    STRING.encodeWithTag(target, 5, message.locale);
                if (message.timezone != null)
                    STRING.encodeWithTag(target, 6, message.timezone);
                if (message.width != null)
                    INT32.encodeWithTag(target, 7, message.width);
                if (message.height != null)
                    INT32.encodeWithTag(target, 8, message.height);
                if (message.density != null)
                    INT32.encodeWithTag(target, 9, message.density);
                if (message.carrier != null)
                    STRING.encodeWithTag(target, 10, message.carrier);
                if (message.network != null)
                    STRING.encodeWithTag(target, 11, message.network);
                if (message.ip != null)
                    STRING.encodeWithTag(target, 12, message.ip);
                if (message.userAgent != null)
                    STRING.encodeWithTag(target, 13, message.userAgent);
                if (message.appVersion != null)
                    STRING.encodeWithTag(target, 14, message.appVersion);
                if (message.deviceId != null)
                    STRING.encodeWithTag(target, 15, message.deviceId);
                if (message.advertisingId != null)
                    STRING.encodeWithTag(target, 16, message.advertisingId);
                if (message.pushToken != null)
                    STRING.encodeWithTag(target, 17, message.pushToken);
                if (message.language != null)
                    STRING.encodeWithTag(target, 18, message.language);
                ((ByteSink) target.value).writeUnknownFields(message.unknownFields());
                return;
            }
            case 9: {
                AppInfo message = (AppInfo) value;
                // AppInfo writes each of its three optional strings only when set.
                if (message.id != null)
                    STRING.encodeWithTag(target, 1, message.id);
                if (message.version != null)
                    STRING.encodeWithTag(target, 2, message.version);
                if (message.build != null)
                    STRING.encodeWithTag(target, 3, message.build);
                ((ByteSink) target.value).writeUnknownFields(message.unknownFields());
                return;
            }
            case 10: {
                Placement message = (Placement) value;
                // Placement writes tags 1, 2, 4 and 5; nothing is written for tag 3, which
                // decodePlacement discards on read.
                if (message.name != null)
                    STRING.encodeWithTag(target, 1, message.name);
                if (message.position != null)
                    INT32.encodeWithTag(target, 2, message.position);
                if (message.id != null)
                    STRING.encodeWithTag(target, 4, message.id);
                if (message.location != null)
                    STRING.encodeWithTag(target, 5, message.location);
                ((ByteSink) target.value).writeUnknownFields(message.unknownFields());
                return;
            }
            default: {
                // Any kind other than 0 to 10 lands here, and the value has to be an Envelope or
                // the cast fails.
                Envelope message = (Envelope) value;
                // event is written with DeviceInfo.CODEC under tag 1, matching decodeEnvelope and
                // encodedSize.
                if (message.event != null)
                    DeviceInfo.CODEC.encodeWithTag(target, 1, message.event);
                if (message.placement != null)
                    Placement.CODEC.encodeWithTag(target, 2, message.placement);
                if (message.campaign != null)
                    Campaign.CODEC.encodeWithTag(target, 3, message.campaign);
                ((ByteSink) target.value).writeUnknownFields(message.unknownFields());
                return;
            }
        }
    }
}
