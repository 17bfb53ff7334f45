package token

import com.alibaba.fastjson.TypeReference
import com.galnovo.main.bean.CountryBean

/** The type "mutable list of CountryBean", for parsing the bundled country list. */
class CountryListType : TypeReference<MutableList<CountryBean>>()
