/*
 * Compares three int keys in turn and moves to the next key only on a tie. Returning -1 or 1
 * directly, rather than subtracting, cannot overflow. Example: privilege types 2 and 1 give -1, so
 * the type 2 card sorts first.
 */
package com.lordanix.pet.util;

import com.lordanix.pet.model.CardInfoVo;

import java.util.Comparator;

/**
 * 红包/特价券排序：红包(权益类型2)在前、特价(1)在后，同类中未使用的在前，再按排序方式升序。
 */
public class CardInfoCompartor implements Comparator<CardInfoVo> {

	@Override
	public int compare(CardInfoVo lhs, CardInfoVo rhs) {
		if (lhs.getPrivilegeType() != rhs.getPrivilegeType()) {
			return lhs.getPrivilegeType() > rhs.getPrivilegeType() ? -1 : 1;
		}
		if (lhs.getStatus() != rhs.getStatus()) {
			return lhs.getStatus() < rhs.getStatus() ? -1 : 1;
		}
		if (lhs.getSortType() != rhs.getSortType()) {
			return lhs.getSortType() < rhs.getSortType() ? -1 : 1;
		}
		return 0;
	}
}
