package com.gardevex.qrscannerlite.model

import com.gardevex.qrscannerlite.R

/** The languages the app offers: name, locale code and flag. A fresh list on each read. */
val LanguagesModel.Companion.languageMap: List<LanguagesModel>
    get() = listOf(
        LanguagesModel(R.string.language_arabic, "ar", R.drawable.arabic),
        LanguagesModel(R.string.language_bengali, "bn", R.drawable.bengali2),
        LanguagesModel(R.string.language_chinese, "zh", R.drawable.chinese),
        LanguagesModel(R.string.language_dutch, "nl", R.drawable.dutch),
        LanguagesModel(R.string.language_english, "en", R.drawable.english2),
        LanguagesModel(R.string.language_french, "fr", R.drawable.french),
        LanguagesModel(R.string.language_german, "de", R.drawable.german),
        LanguagesModel(R.string.language_hindi, "hi", R.drawable.hindi),
        LanguagesModel(R.string.language_indonesian, "in", R.drawable.indonesian),
        LanguagesModel(R.string.language_italian, "it", R.drawable.italian),
        LanguagesModel(R.string.language_japanese, "ja", R.drawable.japanese1),
        LanguagesModel(R.string.language_korean, "ko", R.drawable.korean1),
        LanguagesModel(R.string.language_malay, "ms", R.drawable.malay),
        LanguagesModel(R.string.language_persian, "fa", R.drawable.persian),
        LanguagesModel(R.string.language_polish, "pl", R.drawable.polish),
        LanguagesModel(R.string.language_portuguese, "pt", R.drawable.portuguese),
        LanguagesModel(R.string.language_romanian, "ro", R.drawable.romanian),
        LanguagesModel(R.string.language_russian, "ru", R.drawable.russian1),
        LanguagesModel(R.string.language_spanish, "es", R.drawable.spanish),
        LanguagesModel(R.string.language_tamil, "ta", R.drawable.tamil),
        LanguagesModel(R.string.language_thai, "th", R.drawable.thai),
        LanguagesModel(R.string.language_turkish, "tr", R.drawable.turkish1),
        LanguagesModel(R.string.language_urdu, "ur", R.drawable.urdu),
    )
