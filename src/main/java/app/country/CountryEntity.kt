/*
 * Holds a country's numeric id, title, and English and Chinese names.
 */
package app.country

data class CountryEntity(
    var id: Int,
    var title: String,
    var nameEn: String,
    var nameCn: String
)
