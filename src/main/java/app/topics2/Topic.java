/*
 * Immutable value holding a topic code with its taxonomy and model versions. Two topics are equal
 * only when all three numbers match, and equality, hashing and text all read the same three
 * fields.
 */
package app.topics2;

import app.util.ErrorHelper;

import strings.QrTextBuilder;

import text.MailTextBuilder;

public final class Topic {
    public final long taxonomyVersion;
    public final long modelVersion;
    public final int topicCode;

    public Topic(long taxonomyVersion, long modelVersion, int topicCode) {
        this.taxonomyVersion = taxonomyVersion;
        this.modelVersion = modelVersion;
        this.topicCode = topicCode;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Topic)) {
            return false;
        }
        Topic that = (Topic) other;
        return this.taxonomyVersion == that.taxonomyVersion
                && this.modelVersion == that.modelVersion
                && this.topicCode == that.topicCode;
    }

    @Override
    public final int hashCode() {
        // Adds the topic code's hash to the result of MailTextBuilder.combine, which gets the
        // taxonomy hash times 31, the factor 31 and the model version. The hash is built only from
        // the fields equals compares, so equal topics hash alike.
        return Integer.hashCode(this.topicCode)
                + MailTextBuilder.combine(Long.hashCode(this.taxonomyVersion) * 31, 31, this.modelVersion);
    }

    @Override
    public final String toString() {
        // The StringBuilder holds the TaxonomyVersion and ModelVersion parts. The topic code, the
        // closing " }" and the leading "Topic { " are joined on by ErrorHelper.appendField and
        // QrTextBuilder.wrapWith.
        return QrTextBuilder.wrapWith(
                "Topic { ",
                ErrorHelper.appendField(new StringBuilder("TaxonomyVersion=")
                        .append(this.taxonomyVersion)
                        .append(", ModelVersion=")
                        .append(this.modelVersion)
                        .append(", TopicCode="), this.topicCode, " }")
        );
    }
}
