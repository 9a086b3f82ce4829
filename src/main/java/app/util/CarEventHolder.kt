/*
 * Wraps cars grouped as a list of lists, carried as one event.
 */
package app.util

import com.lanreto.mall.model.entity.Car

class CarEventHolder {

    class CarGroupsEvent (var carGroups: List<List<Car>>)
}
