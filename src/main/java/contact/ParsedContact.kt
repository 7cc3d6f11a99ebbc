package contact

import model.StringArrayHolder
import model.StringHolder
import model.ThreeStrings
import person.ContactName

/** The contact of a scanned code: name, organisation, job title, phones, e-mails, urls and addresses. */
data class ParsedContact(
    val contactName: ContactName?,
    val company: String?,
    val jobTitle: String?,
    val phones: List<StringHolder>?,
    val emails: List<ThreeStrings>,
    val urls: List<String>,
    val addresses: List<StringArrayHolder>,
)
