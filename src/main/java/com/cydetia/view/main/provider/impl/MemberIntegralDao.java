package com.cydetia.view.main.provider.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseDaoProvider;
import com.cydetia.mobile.esn.model.personInfo.MMemberIntegral;

import java.util.List;
import java.util.Map;

/**
 * 成员积分等级 (table member_integral): the level of a member as seen by a signed-in person.
 */
public class MemberIntegralDao extends BaseDaoProvider<MemberIntegralDao.Member> {

	/** One stored level. */
	public static class Member {
		String personID;
		String memberID;
		Integer level;
	}

	public MemberIntegralDao(Context context) {
		super(context, "member_integral");
	}

	/** The stored level of memberID for personID, or null when none is stored. */
	public MMemberIntegral findMemberByPid(String personID, String memberID) {
		Member example = new Member();
		example.personID = personID;
		example.memberID = memberID;
		List<Map<String, Object>> rows = query(example);
		if (rows.isEmpty()) {
			return null;
		}
		MMemberIntegral member = new MMemberIntegral();
		Object level = rows.get(0).get("level");
		member.setLevel(level == null ? 0 : Integer.parseInt((String) level));
		return member;
	}
}
