package com.evtabex.abenity.data.datasource

import com.evtabex.abenity.models.Perks101Model

 open class Perks101DataSource {


     /**
      * Handling of a malformed string is left entirely to getList.
      */
     open fun getPerks101(jsonString: String): List<Perks101Model> {
         return Perks101Model.getList(jsonString)
     }


}
